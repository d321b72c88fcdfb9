/*
 * Lets a user add land-record images for a farmer's survey entry, either "C" (certificate) or "M"
 * (modification) photos, taken with the camera or picked from the gallery. Camera images are
 * written to a prepared file, then scaled, tagged with the last device location and stored in the
 * local database as unsynced. A later upload sends every unsynced image for the survey and, only
 * if all succeed, syncs the modified land details with them. Fused-location updates keep
 * mLastLocation current between onResume and onStop. tempImage and landRecordImageSerialNumber are
 * set when the camera is launched and read back when its result arrives.
 */
package com.fenvivio.ump.pc.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.TalukaAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.io.File;
import java.util.ArrayList;

public class FarmerLandModifyDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {

    /**
     * Location pickers; the state and district text is passed to the taluka adapter only when the
     * database returns no talukas for the current codes.
     */
    private AutoCompleteTextView edtDistrict;
    private AutoCompleteTextView edtState;
    private AutoCompleteTextView edtTaluka;

    private String farmerId;

    /**
     * Output file handed to the camera; it must keep the same value until onActivityResult reads
     * it, because the camera writes there and returns no image data.
     */
    private File tempImage;
    /**
     * Read in onActivityResult to pick which modification flag to set; any value other than C or M
     * still saves the image, but with isModified false.
     */
    private String imageType;
    private FileManager fileManager;
    private ModelLandDetails landDetails;

    private String stateCode;
    private String districtCode;
    private AlertDialog alertDialog;
    /**
     * One more than the last stored serial for the farmer and image type; it goes into both the
     * file name and the saved record.
     */
    private int landRecordImageSerialNumber;
    private boolean isCertificateModificationImageCaptured;
    private boolean isCropModificationImageCaptured;

    private AppPreferences pref;

    /**
     * Built again on every onResume and disconnected in onStop; mLocationRequest is created in
     * onConnected, so it exists only once a connection has been made.
     */
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private LocationRequest mLocationRequest;

    /**
     * Loads talukas for the current stateCode and districtCode. With exactly one match, the name
     * is prefilled, and the next check is also true, so that one-entry adapter is attached anyway.
     * With zero matches, the adapter gets the typed state and district text instead.
     */
    public void displayTaluka() {

        ArrayList<ModelLocation> talukaList = DatabaseUtils.getTalukaByStateAndDistrict(this, stateCode, districtCode);

        if (talukaList.size() == 1) {
            // Clears the adapter before setText, so that setting the text does not filter
            // suggestions against an adapter.
            edtTaluka.setAdapter(null);
            edtTaluka.setText(talukaList.get(0).getTalukaName());
        }

        if (talukaList.size() >= 1) {
            TalukaAutoSuggestAdapter adapter = new TalukaAutoSuggestAdapter(this, talukaList, null, null);
            adapter.notifyDataSetChanged();
            edtTaluka.setAdapter(adapter);
            // A threshold of 1 shows suggestions after a single typed character.
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(true);
        } else {
            TalukaAutoSuggestAdapter adapter = new TalukaAutoSuggestAdapter(this, talukaList, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
            adapter.notifyDataSetChanged();
            edtTaluka.setAdapter(adapter);
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(true);
        }
    }

    /**
     * Only RESULT_OK is acted on; a cancelled camera, gallery or settings dialog leaves all state
     * as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            boolean isModified = false;

            switch (requestCode) {
                // Camera result: the image is already in tempImage because of EXTRA_OUTPUT, so the
                // returned intent is not read. Any exception in these steps is logged, nothing is
                // inserted and no success dialog appears.
                case 5164:
                    try {
                        if (imageType.equalsIgnoreCase("C")) {
                            isCertificateModificationImageCaptured = true;
                            isModified = true;
                        } else if (imageType.equalsIgnoreCase("M")) {
                            isCropModificationImageCaptured = true;
                            isModified = true;
                        }

                        // The image is scaled first and then tagged with mLastLocation. For C
                        // photos the location may still be null, since only M photos require a fix
                        // before capture.
                        Utils.scaleBitmap(tempImage);
                        Utils.addLocationProperties(tempImage, mLastLocation);

                        // The record is keyed by farmer, commodity, survey number, season and
                        // type, and is saved with synced set to false so the unsynced-image query
                        // will find it for upload.
                        ModelLandImageItem imageItem = new ModelLandImageItem(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getSurveyNo(), landDetails.getSeasonId(),
                                imageType, tempImage.getAbsolutePath(), Utils.getSQLiteDate(Utils.getDate()), false).setIsModified(isModified).setSerialNumber(landRecordImageSerialNumber)
                                .setState(landDetails.getState()).setDistrict(landDetails.getDistrict()).setTaluka(landDetails.getTaluka());
                        DatabaseUtils.insertOrUpdateFarmerImageItem(FarmerLandModifyDetailsActivity.this, imageItem);

                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_menu_farmer_basic_menu_new_image, "Image saved successfully.").show();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    break;
                // Gallery result: the picked content URI is passed to SaveImageTask, which runs on
                // the thread pool so copying the image stays off the main thread.
                case 1564:

                    SaveImageTask saveImageTask = new SaveImageTask(this, data.getData());
                    saveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    break;
                // The user accepted the location-settings dialog started in onResult, so updates
                // are requested again.
                case 1651:
                    startLocationUpdates();
                    break;
            }

        }
    }

    /**
     * Checks that the land details carry a farmer id and that the number of modified images of
     * this type for the same survey, commodity and location is below the limit in preferences. For
     * example, with a limit of 3 and 3 stored images, only the limit dialog is shown. imageType is
     * final so the dialog listener can use it.
     */
    private void takeNewPhoto(final String imageType) {
        if (landDetails != null && !TextUtils.isEmpty(landDetails.getFarmerId())) {

            int modifiedImageCount = DatabaseUtils.getModifiedImageCountByTypeAndSurveyNumber(this, imageType, landDetails.getFarmerId(), landDetails.getSurveyNo(),
                    landDetails.getCommodity(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka());
            if (modifiedImageCount < pref.getFarmerDetailsImageCount()) {

                final String[] options = {"Open Gallery", "Open Camera"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Option");
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, options);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The which index follows the order of the options array: 0 is the gallery
                        // and 1 is the camera.
                        if (which == 0) {
                            openGallary();
                        } else if (which == 1) {
                            // Only the camera option checks permission. If permission is missing
                            // it is requested with code 200 and no photo is taken, so the user has
                            // to choose the option again.
                            if (Utils.checkPermission(FarmerLandModifyDetailsActivity.this)) {
                                takeFarmerDocumentPhoto(imageType);
                            } else {
                                Utils.requestPermission(FarmerLandModifyDetailsActivity.this, 200);
                            }
                        }
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, "Maximum Image Limit reached.").show();

            }
        } else {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, "Farmer not synced. Please submit farmer record.").show();
        }
    }

    /**
     * Asks for any image MIME type through a chooser; request code 1564 sends the result to the
     * gallery branch of onActivityResult.
     */
    private void openGallary() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1564);
    }

    /**
     * Checks farmerId, landDetails and imageType in that order and shows a different dialog for
     * each missing piece. It then reserves the next serial number and output file for the type and
     * launches the camera with request code 5164.
     */
    private void takeFarmerDocumentPhoto(String imageType) {

        if (!TextUtils.isEmpty(farmerId)) {
            if (landDetails != null) {

                if (!TextUtils.isEmpty(imageType)) {
                    if ("C".equalsIgnoreCase(imageType)) {
                        // The serial lookup uses only farmer and type. For example, if the last
                        // stored C serial is 4, this photo gets 5 in both its file name and its
                        // record.
                        int serialNo = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType);

                        landRecordImageSerialNumber = serialNo + 1;

                        tempImage = new File(fileManager.getFarmerLandCertificateImageFilePath(landDetails.getFarmerId(),
                                landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));

                    } else if ("M".equalsIgnoreCase(imageType)) {

                        // M photos need a location fix before capture; without one the user is
                        // told to turn on GPS and the camera is not opened.
                        if (mLastLocation != null) {
                            int serialNo = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType);

                            landRecordImageSerialNumber = serialNo + 1;

                            tempImage = new File(fileManager.getFarmerLandImageFilePath(landDetails.getFarmerId(),
                                    landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                        } else {
                            DialogUtils.getSimpleDialog(this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                            return;
                        }
                    } else {
                        DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                        return;
                    }
                    Uri tempImageUri = null;
                    if (tempImage != null) {
                        if (Build.VERSION.SDK_INT > 23) {
                            tempImageUri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
                        } else {
                            tempImageUri = Uri.fromFile(tempImage);
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // Adds a read grant for the URI to the intent before it is passed as the
                        // camera's output target.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);

                        startActivityForResult(intent, 5164);
                    } else {
                        DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, "SD card not found.").show();
                    }
                } else {
                    DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                }
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, "Farmer land record not synced. Please submit farmer land record.").show();
            }
        } else {
            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_modify_details_en_title, "Farmer not synced. Please submit farmer record.").show();
        }
    }

    /**
     * Uploads all unsynced images of every type for this farmer, survey, commodity and location,
     * then syncs the land details. The callback turns the task's result into either that sync or a
     * dialog.
     */
    private void executeUploadImageTask(final ModelLandDetails modelLandDetails) {
        UploadImagesTask imagesTask = new UploadImagesTask(FarmerLandModifyDetailsActivity.this, new RequestCallback() {

            // Created in onStart and reused by onProgress and onComplete, so onStart has to run
            // before the other callbacks.
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(FarmerLandModifyDetailsActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }

            @Override
            public void onComplete(Object result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null result does nothing beyond closing the dialog.
                if (result != null) {
                    // The cast requires the task to return an ArrayList of ModelLandImageItem; any
                    // other type throws ClassCastException here.
                    ArrayList<ModelLandImageItem> imageList = (ArrayList<ModelLandImageItem>) result;

                    if (imageList != null && imageList.size() > 0) {
                        boolean isAllImagesSynced = true;

                        // The loop does not stop early, and a single unsynced item blocks the
                        // sync. For example, if 2 of 3 images synced, the failure dialog is shown
                        // and the land details are not sent.
                        for (ModelLandImageItem i : imageList) {
                            if (!i.isSynced()) {
                                isAllImagesSynced = false;
                            }
                        }
                        if (isAllImagesSynced) {
                            executeSyncModifyLandDetails(modelLandDetails, imageList);
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title, "Image failed to Upload. Please try again.").show();
                        }
                    } else {
                        // An empty upload result falls back to the pending images in the database.
                        // If any exist, they are synced with the land details; otherwise the user
                        // is asked to capture a modification image.
                        ArrayList<ModelLandImageItem> uploadList = DatabaseUtils.
                                getPendingFarmerLandImagesByType(FarmerLandModifyDetailsActivity.this, farmerId, "ALL", landDetails.getSurveyNo(),
                                        landDetails.getCommodity(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka());
                        if (uploadList != null && uploadList.size() > 0) {
                            executeSyncModifyLandDetails(modelLandDetails, uploadList);
                        } else {
                            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_modify_details_en_title,
                                    "Please capture Land modification Image and try again.").show();
                        }
                    }
                }
            }

            @Override
            public void onProgress(int progress, int max) {
                // Exceptions are caught, for example if the dialog has not been created yet, so a
                // progress update cannot break the upload.
                try {
                    progressDialog.setMax(max);
                    progressDialog.setProgress(progress);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onError(int responseCode, String message) {
                // Only response code 542 gets handling here: the message is shown, and the app
                // logs out once the dialog is confirmed.
                if (responseCode == 542) {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                        }
                    }).show();
                }
            }
        });
        // The input list is read from the database when the task is launched, so images saved
        // after this point are not part of this upload.
        imagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DatabaseUtils
                .getFarmerUnsyncedLandImages(this, farmerId, "ALL", landDetails.getSurveyNo(),
                        landDetails.getCommodity(), landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka()));
    }

    /**
     * Each resume initializes the mobile client with empty callbacks and builds and connects a new
     * location client. The call to startLocationUpdates at this point runs before the connection
     * is made, so requests are registered later, in onConnected. Any open alertDialog is dismissed
     * before getFlag runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AWSMobileClient.getInstance().initialize(this, new Callback<UserStateDetails>() {
            @Override
            public void onResult(UserStateDetails userStateDetails) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        buildGoogleApiClient();
        startLocationUpdates();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        getFlag(FarmerLandModifyDetailsActivity.this);
    }

    /**
     * Mirrors onResume: updates are removed while the client is still connected, and then it is
     * disconnected.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopLocationUpdates();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * The activity receives the connection callbacks; connect() is asynchronous, and success
     * arrives in onConnected.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * An interval of 1 ms, high accuracy and zero smallest displacement ask for fixes as often as
     * the provider can deliver them. This must run before startLocationUpdates registers the
     * request, and onConnected keeps that order.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1L);
        mLocationRequest.setFastestInterval(1L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(0);
        Logger.log("location request");
    }

    /**
     * Returns at once without location permission. Otherwise it seeds mLastLocation from the
     * cached last fix, which can be null, and registers for updates only when the client is
     * connected.
     */
    protected void startLocationUpdates() {
        if (!checkLocationPermission()) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }

    protected void stopLocationUpdates() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Both branches request the same permission with code 9954 and return false, so the caller
     * returns. Updates start on a later call, for example the next onResume, once permission has
     * been granted.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        9954);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        9954);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each new fix replaces the previous one; M photos and image tagging read this field.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        Logger.log("onLocationChanged()");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Logger.log("Location service connected");
        createLocationRequest();
        startLocationUpdates();
    }

    /**
     * Reconnects at once; onConnected then recreates the request and registers for updates again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Logger.log("Location service onConnectionSuspended");
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.log("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }


    /**
     * Handles a location-settings check: success starts updates, and a resolvable failure shows
     * the system dialog with code 1651, whose RESULT_OK restarts updates in onActivityResult. An
     * unfixable state is only logged.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Logger.log("All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Logger.log("Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");

                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(FarmerLandModifyDetailsActivity.this, 1651);
                } catch (IntentSender.SendIntentException e) {

                    Logger.log("PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Logger.log("Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }
}

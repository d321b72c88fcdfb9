/*
 * Lets a user change a farmer's cast, category and ID proof through a network request, and attach
 * new land certificate or crop images to a land record. executeRouteCastCategory packs six values
 * into a CastCategoryDetailsTask, runs it through a RouteTask on the serial executor, and on a
 * matching reply writes the category and ID proof into the local farmer record. SaveImageTask
 * copies a picked image into the farmer land folder, tags it with its Exif location and records it
 * in the database as modified. Both paths read shared activity state (imageType, farmerId,
 * landDetails, fileManager and pref), which must be set before either runs.
 */
package com.fenvivio.ump.pc.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCastDetails;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.sms.CastCategoryDetailsTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.ImageUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class FarmerLandModifyDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {

    private AppPreferences pref;
    private FileManager fileManager;

    /**
     * Destination file of the latest copy made by SaveImageTask; reassigned on each save of type C
     * or M.
     */
    private File tempImage;

    private ModelLandDetails landDetails;
    /**
     * Selects the image kind: "C" for a land certificate, "M" for a crop image; SaveImageTask
     * rejects any other value. Also passed to takeFarmerDocumentPhoto once camera permission is
     * granted.
     */
    private String imageType = null;
    private String farmerId;
    /**
     * Serial of the image being saved: one past the highest serial stored for this farmer and
     * image type.
     */
    private int landRecordImageSerialNumber;
    /**
     * These two flags are set as soon as the type and location checks pass, ahead of the copy and
     * the database insert.
     */
    private boolean isCertificateModificationImageCaptured;
    private boolean isCropModificationImageCaptured;

    /**
     * Sends the cast and category change to the server. The six arguments go into params in a
     * fixed order, and RouteTask hands them to CastCategoryDetailsTask. The completion callback
     * also captures category, idProofType and idNumber to update the local record.
     */
    private void executeRouteCastCategory(String cast, String category, String subCast, String subCategory,
                                          String idProofType, String idNumber) {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(cast);
        params.add(category);
        params.add(subCast);
        params.add(subCategory);
        params.add(idProofType);
        params.add(idNumber);
        CastCategoryDetailsTask task = new CastCategoryDetailsTask(this, new RequestCallback() {
            // One dialog per call: onStart shows it and onComplete dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(FarmerLandModifyDetailsActivity.this);

            @Override
            public void onStart() {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int currentValue, int totalValue) {

            }

            @Override
            public void onError(int transactionID, String errorMessage) {

                /* SOCKET CALL ALREADY IN PROGRESS */
                if (transactionID == -45632) {
                    // Confirming resets the business socket through NetworkUtils; this callback
                    // does not rerun the request itself.
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                            R.string.str_farmer_land_details_en_lbl_land_details, errorMessage, "Retry",
                            new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean ok) {
                                    if (ok) {
                                        NetworkUtils.resetBusinessSocket();
                                    }
                                }
                            }).show();
                /* SESSION TERMINATED, USER MUST LOG OUT */
                } else if (transactionID == 542) {
                    // Logout runs on any answer, because ok is not checked here.
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name,
                            errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                @Override
                                public void onConfirmed(boolean ok) {
                                    Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                                }
                            }).show();
                } else {
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                            R.string.str_farmer_land_details_en_lbl_land_details, errorMessage).show();
                }
            }

            @Override
            public void onComplete(Object obj) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // If the result is null or the transcode is not 9063, the dialog just closes and
                // nothing changes locally.
                if (obj != null) {
                    ModelCastDetails modelCastDetails = (ModelCastDetails) obj;
                    if (modelCastDetails.getTranscode() == 9063) {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                                R.string.str_farmer_land_details_en_title, "Cast category added sucessfully",
                                new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean ok) {
                                        if (ok) {
                                            /* UPDATE CATEGORY CODE AND CATEGORY NAME */
                                            String categoryCode = "", categoryName = "";
                                            // If category is empty, both code and name stay empty
                                            // strings, and those empty strings are still written
                                            // to the farmer record.
                                            if (!TextUtils.isEmpty(category)) {
                                                ModelCategory categoryLanguage = DatabaseUtils.getFarmerCategory(FarmerLandModifyDetailsActivity.this, pref.getInstanceID(), category);

                                                // The lookup is keyed by the current instance ID. If
                                                // either the code or the name is missing, both empty
                                                // defaults are kept.
                                                if (categoryLanguage.getCategoryCode() != null && categoryLanguage.getCategoryName() != null) {
                                                    categoryCode = categoryLanguage.getCategoryCode();
                                                    categoryName = categoryLanguage.getCategoryName();
                                                }
                                            }
                                    /* UPDATE LOCAL DATABASE */
                                            ModelFarmerRegistration farmer = new ModelFarmerRegistration();
                                            // Only these four fields are set on the new model,
                                            // which is passed with farmerId to
                                            // updateFarmerDetails.
                                            farmer.setCategoryCode(categoryCode);
                                            farmer.setCategoryName(categoryName);
                                            farmer.setIdProofType(idProofType);
                                            farmer.setIdProofNumber(idNumber);
                                            try {
                                                DatabaseUtils.updateFarmerDetails(FarmerLandModifyDetailsActivity.this, farmer, farmerId);
                                            } catch (FarmerAlreadyExistsException e) {
                                                // A FarmerAlreadyExistsException is only printed to
                                                // the stack trace; the user is not told.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).show();
                    }
                }
            }
        });

        // RouteTask receives the cast-category task and its params. Its own callback handles
        // errors only, and its onComplete is empty.
        RouteTask mTask = new RouteTask(this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentValue, int totalValue) {

            }

            @Override
            public void onError(int errorCode, String message) {
                try {
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name,
                                message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean ok) {
                                        // Here, unlike the task callback above, logout happens
                                        // only on a positive answer.
                                        if (ok) {
                                            Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
                                        }
                                    }
                                }).show();
                    }
                    DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                            R.string.str_farmer_land_details_en_lbl_land_details, message).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete(Object obj) {

            }
        }, task, params);
        // SERIAL_EXECUTOR runs AsyncTasks queued on it one at a time, in order, so this waits
        // behind any earlier task on that executor.
        mTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request code 200 is also the code passed to Utils.requestPermission below. When access
        // is granted, the photo flow resumes with the imageType saved before the request.
        switch (requestCode) {
            /* CAMERA PERMISSION REQUEST */
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeFarmerDocumentPhoto(imageType);
                } else {
                    // On denial, Android M and later check CAMERA again. If it is still missing,
                    // the user is asked to allow it, and the dialog's listener requests code 200
                    // again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            Utils.showMessageOKCancel(this, "You need to allow access permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Utils.requestPermission(FarmerLandModifyDetailsActivity.this,
                                                    200);
                                        }
                                    });
                        }
                    }
                }
                break;
        }
    }

    /**
     * SAVE IMAGE
     */
    private class SaveImageTask extends AsyncTask<Void, String, Void> {
        /**
         * Created on the UI thread before the background work starts. It is dismissed in
         * onPostExecute whether the save succeeded or failed.
         */
        private ProgressDialog progressDialog;
        private final Context context;
        /**
         * Content Uri of the picked image. It is resolved to a file path for Exif, and opened
         * through the content resolver to read the bytes.
         */
        private final Uri filePath;

        public SaveImageTask(Context context, Uri filePath) {
            this.context = context;
            this.filePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing image...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each publishProgress call from doInBackground becomes a dialog on the UI thread
            // showing values[0]. Success and every failure are reported this way.
            DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
                    R.string.str_menu_farmer_basic_menu_new_image, values[0]).show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // ImageUtils.getPath turns the Uri into a file path here only so ExifInterface can
                // read the location tags.
                File file = new File(ImageUtils.getPath(FarmerLandModifyDetailsActivity.this, filePath));

                // -1 marks a missing location. If Exif cannot be read, or either coordinate is
                // exactly 0, both values stay at -1.
                double lat = -1;
                double lng = -1;
                try {
                    ExifInterface exif4 = new ExifInterface(file.getAbsolutePath());
                    float[] latLngArray = new float[2];
                    exif4.getLatLong(latLngArray);
                    if (latLngArray[0] != 0 && latLngArray[1] != 0) {
                        lat = latLngArray[0];
                        lng = latLngArray[1];
                    }
                } catch (Exception ex) {
                    Logger.log(ex);
                }

                // imageType is read here, so it must be set before the task runs. A null value
                // throws, and the outer catch then reports "Image selection failed."
                if (imageType.equalsIgnoreCase("C")) {
                    isCertificateModificationImageCaptured = true;
                } else if (imageType.equalsIgnoreCase("M")) {
                    /* CROP IMAGES MUST CARRY LATITUDE AND LONGITUDE */
                    if (lat == -1 || lng == -1) {
                        // A certificate may lack a location, but a crop image without one is
                        // rejected before anything is copied.
                        publishProgress("Failed to save Image. Meta data not found.");
                        return null;
                    }
                    isCropModificationImageCaptured = true;
                } else {
                    publishProgress("Unsupported file.");
                    return null;
                }

                // The bytes come from the content resolver, not from the resolved file. They are
                // buffered fully in memory in reads of up to 4096 bytes before being written out.
                InputStream inputStream = getContentResolver().openInputStream(this.filePath);
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                int bufferSize = 4096;
                byte[] buffer = new byte[bufferSize];

                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
                byte[] imageByteArray = byteBuffer.toByteArray();

				/* FORM ABSOLUTE FILE PATH */

                if ("C".equalsIgnoreCase(imageType)) {
					/* GET LAND CERTIFICATE SERIAL PATH */
					/* GET SERIAL NUMBER */
                    landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(
                            FarmerLandModifyDetailsActivity.this, farmerId, imageType) + 1;
                    // The certificate path combines the land record's farmer, commodity, record
                    // serial, survey number and the new serial. For example, a last stored
                    // certificate serial of 3 gives serial 4 in both the path and the database
                    // row.
                    tempImage = new File(fileManager.getFarmerLandCertificateImageFilePath(landDetails.getFarmerId(),
                            landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(),
                            landDetails.getSurveyNo(), landRecordImageSerialNumber));
                } else if ("M".equalsIgnoreCase(imageType)) {
					/* GET CROP IMAGE FILE PATH */
					/* GET SERIAL NUMBER */
                    landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(
                            FarmerLandModifyDetailsActivity.this, farmerId, imageType) + 1;
                    // Crop images use the separate land image path, built from the same keys and
                    // their own per-type serial.
                    tempImage = new File(fileManager.getFarmerLandImageFilePath(landDetails.getFarmerId(),
                            landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(),
                            landDetails.getSurveyNo(), landRecordImageSerialNumber));
                }

				/* CREATE THE FILE TO BE COPIED IN DIRECTORY */
                FileOutputStream fos = new FileOutputStream(tempImage.getAbsolutePath());

                fos.write(imageByteArray);
                fos.flush();

                fos.close();

                try {
                    // Scaling works on the file already written. If scaling fails, the error is
                    // printed and the save continues.
                    Utils.scaleBitmap(tempImage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

				/* PLACE LAT LNG IN FILE PROPERTIES */
                if (lat != -1) {
                    // A location exists here only when Exif gave one, which is always true for
                    // crop images. It is then written into the saved file through
                    // addLocationProperties.
                    Location location1 = new Location(LocationManager.GPS_PROVIDER);
                    location1.setLatitude(lat);
                    location1.setLongitude(lng);
                    Utils.addLocationProperties(tempImage, location1);
                }
				/* INSERT OR UPDATE IMAGE ITEM */
                ModelLandImageItem image = new ModelLandImageItem(landDetails.getFarmerId(), landDetails.getCommodity(),
                        landDetails.getSurveyNo(), landDetails.getSeasonId(), imageType, tempImage.getAbsolutePath(),
                        Utils.getSQLiteDate(Utils.getDate()), false).setIsModified(true)
                        .setSerialNumber(landRecordImageSerialNumber).setState(landDetails.getState())
                        .setDistrict(landDetails.getDistrict()).setTaluka(landDetails.getTaluka());
                // The row is flagged as modified. It stores the new serial, the land's season,
                // state, district and taluka, and today's date in SQLite format from
                // Utils.getSQLiteDate.
                DatabaseUtils.insertOrUpdateFarmerImageItem(FarmerLandModifyDetailsActivity.this, image);

                publishProgress("Image saved successfully.");
            } catch (Exception exception) {
                // Any failure, such as an unreadable stream, a file write error or a database
                // error, is logged and reported with one generic message.
                Logger.log(exception);
                publishProgress("Image selection failed.");
            }
            return null;
        }
    }
}

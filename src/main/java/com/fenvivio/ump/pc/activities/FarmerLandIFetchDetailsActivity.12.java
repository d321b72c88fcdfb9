/*
 * Holds a farmer's land-record context (farmer ID or ID proof, land details, form widgets, last
 * known location) and copies a land image the user picked into the app's storage in the
 * background. SaveImageTask resolves the picked Intent's URI, reads any GPS tags, copies the bytes
 * to a per-farmer path chosen by image type, and records the image in the database. The task
 * writes the outer activity's serial number, destination file and state, district and taluka code
 * fields, so each save replaces the values left by the previous one. Results reach the user only
 * as dialogs raised from published progress messages.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.ImageUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {

    /**
     * Next serial for the image being saved: the highest stored serial for the same owner and type
     * plus one, so if 2 is the last, this becomes 3 and is used in both the file path and the
     * database row.
     */
    private int landRecordImageSerialNumber;
    /**
     * imageType picks the branch, compared ignoring case: "C" uses the certificate path and "M"
     * the land image path, and any other value is rejected. An empty farmerId switches
     * identification to idProofNo and idProofType.
     */
    private String imageType, farmerId, idProofNo, idProofType;
    private ModelLandDetails landDetails;
    /**
     * Destination file of the latest save, reassigned on every save once the path is known.
     */
    private File tempImage;
    private FileManager fileManager;
    private Spinner spnCommodity;
    private TextView edtSurNo;
    private AutoCompleteTextView edtState, edtDistrict;
    /**
     * Passed to Utils.addLocationProperties in both "M" branches.
     */
    private Location mLastLocation;
    /**
     * Filled during each save from the state and district typed in the form; talukaCode keeps its
     * previous value when the model has no taluka.
     */
    private String stateCode, districtCode, talukaCode;

    /**
     * Saves a picked land image: reads its GPS data, copies it to its destination
     * and records the image item in the database.
     */
    private class SaveImageTask extends AsyncTask<Void, String, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog progressDialog;
        private final Context context;
        /**
         * The Intent's getData() URI is used twice: resolved to a file path to read EXIF tags, and
         * opened through the content resolver to read the image bytes.
         */
        private final Intent filePath;
        private final ModelLandDetails modelLandDetails;

        SaveImageTask(final Context context, final Intent file, final ModelLandDetails modelLandDetails) {
            this.context = context;
            this.filePath = file;
            this.modelLandDetails = modelLandDetails;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            // Not cancelable, so the user cannot leave the dialog while the copy and database
            // write run.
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
            // Runs on the UI thread for every published message, so success, unsupported type and
            // failure all show as a simple dialog titled with the new-image string.
            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_menu_farmer_basic_menu_new_image, values[0]).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // This path is only used to read EXIF tags; the bytes that get saved come from the
                // content resolver below.
                File processImage = new File(ImageUtils.getPath(FarmerLandIFetchDetailsActivity.this, filePath.getData()));
                // Only index 0 is used; -1 marks missing coordinates and is checked later before
                // tagging the saved file.
                final double[] lattitude = {-1, -1};
                final double[] longitude = {-1, -1};
                try {
                    ExifInterface ei = new ExifInterface(processImage.getAbsolutePath());
                    float[] latLongArr = new float[2];
                    ei.getLatLong(latLongArr);
                    // A zero in either coordinate counts as no GPS data, so a reading of (0, 77.5)
                    // falls back to -1.
                    if (latLongArr[0] != 0 && latLongArr[1] != 0) {
                        lattitude[0] = latLongArr[0];
                        longitude[0] = latLongArr[1];
                    } else {
                        lattitude[0] = -1;
                        longitude[0] = -1;
                    }
                } catch (Exception e) {
                    lattitude[0] = -1;
                    longitude[0] = -1;
                    Logger.log(e);
                }
                /*Get an InputStream to read the image content from the content provider*/
                final InputStream imageStream = getContentResolver().openInputStream(filePath.getData());
                final ByteArrayOutputStream imageData = new ByteArrayOutputStream();
                final byte[] imageBuffer = new byte[1024 * 4];
                int length;
                /*Write the image content to OutputStream object to write it to file*/
                while ((length = imageStream.read(imageBuffer)) != -1) {
                    imageData.write(imageBuffer, 0, length);
                }
                final byte[] finalImageData = imageData.toByteArray();
                // With a farmer ID, the serial and path come from farmerId and the landDetails
                // fields.
                if (!TextUtils.isEmpty(farmerId)) {
                    if ("C".equalsIgnoreCase(imageType)) {
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(FarmerLandIFetchDetailsActivity.this, farmerId, imageType) + 1;
                        tempImage = new File(fileManager.getFarmerLandCertificateImageFilePath(
                                landDetails.getFarmerId(),
                                landDetails.getCommodity(),
                                landDetails.getLandRecordSerialNumber(),
                                landDetails.getSurveyNo(),
                                landRecordImageSerialNumber
                        ));
                    } else if ("M".equalsIgnoreCase(imageType)) {
                        Utils.addLocationProperties(tempImage, mLastLocation);
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(FarmerLandIFetchDetailsActivity.this, farmerId, imageType) + 1;
                        tempImage = new File(fileManager.getFarmerLandImageFilePath(
                                landDetails.getFarmerId(),
                                landDetails.getCommodity(),
                                landDetails.getLandRecordSerialNumber(),
                                landDetails.getSurveyNo(),
                                landRecordImageSerialNumber
                        ));
                    } else {
                        // An unknown type shows a message and returns before any file or database
                        // write.
                        publishProgress("Unsupported file.");
                        return null;
                    }
                } else {
                    // Without a farmer ID, the serial and path are keyed by ID proof number and
                    // type, and commodity and survey number are taken from the form rather than
                    // from landDetails.
                    if ("C".equalsIgnoreCase(imageType)) {
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(FarmerLandIFetchDetailsActivity.this, idProofNo, idProofType, imageType) + 1;
                        tempImage = new File(fileManager.getFarmerLandCertificateImageFilePathWithIdProofNadType(
                                idProofNo,
                                idProofType,
                                spnCommodity.getSelectedItem().toString(),
                                landDetails.getLandRecordSerialNumber(),
                                edtSurNo.getText().toString().trim(),
                                landRecordImageSerialNumber
                        ));
                    } else if ("M".equalsIgnoreCase(imageType)) {
                        Utils.addLocationProperties(tempImage, mLastLocation);
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(FarmerLandIFetchDetailsActivity.this, idProofNo, idProofType, imageType) + 1;
                        tempImage = new File(fileManager.getFarmerLandImageFilePathByIdProofAndType(
                                idProofNo,
                                idProofType,
                                spnCommodity.getSelectedItem().toString(),
                                landDetails.getLandRecordSerialNumber(),
                                edtSurNo.getText().toString().trim(),
                                landRecordImageSerialNumber
                        ));
                    } else {
                        publishProgress("Unsupported file.");
                        return null;
                    }
                }

                /*Write the image data to the target file*/
                final FileOutputStream fileOutputStream = new FileOutputStream(tempImage.getAbsolutePath());
                fileOutputStream.write(finalImageData);
                fileOutputStream.flush();
                fileOutputStream.close();
                /*Scale the bitmap*/
                try {
                    Utils.scaleBitmap(tempImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Latitude alone is checked because both coordinates are always set together; the
                // source's coordinates are applied to the saved file after it has been written and
                // scaled.
                if (lattitude[0] != -1) {
                    Location location = new Location(LocationManager.GPS_PROVIDER);
                    location.setLatitude(lattitude[0]);
                    location.setLongitude(longitude[0]);
                    Utils.addLocationProperties(tempImage, location);
                }
                // Codes are looked up from the trimmed names; the district lookup needs the state
                // code, so the state must be resolved first.
                stateCode = DatabaseUtils.getStateCodeFromName(FarmerLandIFetchDetailsActivity.this, edtState.getText().toString().trim());
                districtCode = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(FarmerLandIFetchDetailsActivity.this, stateCode, edtDistrict.getText().toString().trim());
                // talukaCode changes only when the model carries a taluka; otherwise the previous
                // save's value is reused.
                if (modelLandDetails != null && modelLandDetails.getTaluka() != null) {
                    talukaCode = modelLandDetails.getTaluka();
                }
                // The row stores the same serial and absolute path as the written file, so the
                // database entry and the file on disk match; it is saved with the modified flag
                // off and today's date in SQLite form.
                ModelLandImageItem imageItem = new ModelLandImageItem(
                        farmerId,
                        spnCommodity.getSelectedItem().toString(),
                        edtSurNo.getText().toString().trim(),
                        landDetails.getSeasonId(),
                        imageType,
                        tempImage.getAbsolutePath(),
                        Utils.getSQLiteDate(Utils.getDate()),
                        false
                ).setIsModified(false)
                        .setSerialNumber(landRecordImageSerialNumber)
                        .setState(stateCode)
                        .setDistrict(districtCode)
                        .setTaluka(talukaCode);
                // ID proof details are stored even when a farmer ID exists, so the item can be
                // matched either way.
                imageItem.setIdProofNo(idProofNo);
                imageItem.setIdProofType(idProofType);
                DatabaseUtils.insertOrUpdateFarmerImageItem(FarmerLandIFetchDetailsActivity.this, imageItem);
                publishProgress("Image saved successfully.");
            } catch (Exception e) {
                // Any failure in copying, writing or the lookups is logged and reported with a
                // single failure message.
                Logger.log(e);
                publishProgress("Image selection failed.");
            }

            // Always returns null; the outcome is shown only through the published messages.
            return null;
        }
    }

}

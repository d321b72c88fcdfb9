/*
 * Lets the user attach land photos to a farmer record, either certificate images (type "C") or
 * land images (type "M"), taken from the gallery or the camera. takeNewPhoto loads the saved land
 * rows and compares the stored image count for the type with the limit from preferences, then
 * offers a Gallery/Camera chooser. The camera choice checks permission and calls
 * takeFarmerDocumentPhoto, which picks the next serial number and output file and starts capture.
 * When the farmer has an id, file names come from the stored land record; when it does not, they
 * come from the ID proof and the form fields. The chosen file and serial are kept in the tempImage
 * and landRecordImageSerialNumber fields, and results come back under request code 1564 for the
 * gallery and 5164 for the camera.
 */
package com.fenvivio.ump.pc.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.io.File;
import java.util.ArrayList;

/**
 * Implements the Play services connection, location-settings and location callbacks; in the code
 * here, the only location state read is mLastLocation, which gates land ("M") photos.
 */
public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener {
    /**
     * Together with farmerId, these identify the farmer in every database lookup; until a farmer
     * id exists, the ID proof pair is the only key.
     */
    private String idProofNo, idProofType;
    private FileManager fileManager;
    /**
     * Output file for the pending camera capture. It is assigned just before the capture intent
     * starts and must still be set when the camera returns.
     */
    private File tempImage;
    /**
     * The land record that file names are built from. It may be null, in which case
     * takeFarmerDocumentPhoto tries to load it from the form values and keeps the result here.
     */
    private ModelLandDetails landDetails;
    private String stateCode, districtCode, talukaCode;
    private AppPreferences pref;
    /**
     * Last known device location; a null value blocks every "M" capture with a GPS message.
     */
    private Location mLastLocation;
    private String id;
    private Spinner spnCommodity;
    private TextView edtSurNo;
    /**
     * Serial of the image being captured, always one more than the last stored serial for the same
     * type and key.
     */
    private int landRecordImageSerialNumber;
    /**
     * An empty value switches takeFarmerDocumentPhoto to the ID-proof naming scheme.
     */
    private String farmerId;

    /**
     * Gatekeeper before any image is added. Only the first land row is used for the count query,
     * and the three non-empty branches differ only in the farmer id and sync state that select
     * them; all three show the same chooser. When the limit is reached, only the first branch
     * tells the user.
     */
    private void takeNewPhoto(String imageType) {
        final ModelFarmerRegistration farmerFromDB = DatabaseUtils.getFarmerFromDB(this, idProofNo, idProofType, farmerId);
        // This local list shadows the landDetails field, so nothing here changes the field that
        // takeFarmerDocumentPhoto reads.
        final ArrayList<ModelLandDetails> landDetails = DatabaseUtils.getFarmerLandDetailsWithIdProofAndType(this, idProofNo, idProofType, farmerId);
        // First branch: the saved land row already carries a farmer id.
        if (landDetails.size() > 0 && !TextUtils.isEmpty(landDetails.get(0).getFarmerId())) {
            // The count is per image type, survey number, commodity, location codes and ID proof.
            // For example, with a preference limit of 3 and 2 stored images the chooser opens;
            // with 3 stored images the limit dialog shows instead.
            if (DatabaseUtils.getImageCountByTypeAndSurveyNumber(this, imageType, landDetails.get(0).getFarmerId(), landDetails.get(0).getSurveyNo(), landDetails.get(0).getCommodity(), landDetails.get(0).getState(), landDetails.get(0).getDistrict(), landDetails.get(0).getTaluka(), idProofNo, idProofType) < pref.getFarmerDetailsImageCount()) {
                // The array order defines the indices checked below: 0 is the gallery and 1 is the
                // camera.
                String[] types = {"Open Gallery", "Open Camera"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Option");
                builder.setAdapter(new ArrayAdapter<String>(FarmerLandIFetchDetailsActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, types), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openGallary();
                        } else if (which == 1) {
                            // Capture starts only when permission is already held; otherwise
                            // permission is requested with code 200 and no photo is taken in this
                            // call.
                            if (Utils.checkPermission(FarmerLandIFetchDetailsActivity.this)) {
                                takeFarmerDocumentPhoto(imageType);
                            } else {
                                Utils.requestPermission(FarmerLandIFetchDetailsActivity.this, 200);
                            }
                        }
                    }
                });
                builder.create().show();
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "Maximum Image Limit reached.").show();
            }
        } else if (landDetails.size() > 0 && TextUtils.isEmpty(landDetails.get(0).getFarmerId()) && !farmerFromDB.isSynced()) {
            if (DatabaseUtils.getImageCountByTypeAndSurveyNumber(this, imageType, landDetails.get(0).getFarmerId(), landDetails.get(0).getSurveyNo(), landDetails.get(0).getCommodity(), landDetails.get(0).getState(), landDetails.get(0).getDistrict(), landDetails.get(0).getTaluka(), idProofNo, idProofType) < pref.getFarmerDetailsImageCount()) {
                String[] types = {"Open Gallery", "Open Camera"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Option");
                builder.setAdapter(new ArrayAdapter<String>(FarmerLandIFetchDetailsActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, types), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openGallary();
                        } else if (which == 1) {
                            if (Utils.checkPermission(FarmerLandIFetchDetailsActivity.this)) {
                                takeFarmerDocumentPhoto(imageType);
                            } else {
                                Utils.requestPermission(FarmerLandIFetchDetailsActivity.this, 200);
                            }
                        }
                    }
                });
                builder.create().show();
            }
        } else if (landDetails.size() > 0 && TextUtils.isEmpty(landDetails.get(0).getFarmerId()) && farmerFromDB.isSynced()) {
            if (DatabaseUtils.getImageCountByTypeAndSurveyNumber(this, imageType, landDetails.get(0).getFarmerId(), landDetails.get(0).getSurveyNo(), landDetails.get(0).getCommodity(), landDetails.get(0).getState(), landDetails.get(0).getDistrict(), landDetails.get(0).getTaluka(), idProofNo, idProofType) < pref.getFarmerDetailsImageCount()) {
                String[] types = {"Open Gallery", "Open Camera"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Option");
                builder.setAdapter(new ArrayAdapter<String>(FarmerLandIFetchDetailsActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, types), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openGallary();
                        } else if (which == 1) {
                            if (Utils.checkPermission(FarmerLandIFetchDetailsActivity.this)) {
                                takeFarmerDocumentPhoto(imageType);
                            } else {
                                Utils.requestPermission(FarmerLandIFetchDetailsActivity.this, 200);
                            }
                        }
                    }
                });
                builder.create().show();
            }
        } else {
            DialogUtils.getSimpleDialog(this, R.string.app_name, "Save the Land Details first..!!").show();
        }
    }

    /**
     * Opens any image picker through a system chooser. Unlike the camera path, it sets neither
     * tempImage nor the serial number, so the picked image has no file or serial prepared here.
     */
    private void openGallary() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1564 separates gallery results from camera results (5164).
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1564);
    }

    /**
     * Prepares a file path and serial number for one image and starts the camera. The first split
     * is on farmerId: with an id, names come from the landDetails record; without one, they come
     * from the ID proof, the selected commodity and the typed survey number. Every path rejects an
     * empty or unknown type, and "M" also needs a location fix.
     */
    private void takeFarmerDocumentPhoto(String imageType) {
        // idProofNo must be non-null here because it is trimmed before the lookup.
        final ModelFarmerRegistration farmerFromDB = DatabaseUtils.getFarmerFromDB(this, idProofNo.trim(), idProofType, farmerId);
        if (!TextUtils.isEmpty(farmerId)) {
            // The synced and unsynced record branches run the same steps; only the record's state
            // selects which one runs.
            if (landDetails != null && landDetails.isSynced()) {
                if (TextUtils.isEmpty(imageType)) {
                    DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                    return;
                } else {
                    // The type is matched case-insensitively. The serial is counted per farmer and
                    // type, so if the last stored "C" image for this farmer is 4, the new one is
                    // 5.
                    if ("C".equalsIgnoreCase(imageType)) {
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                        // The path is built from the stored record's farmer id, commodity, record
                        // serial and survey number, plus the new image serial.
                        tempImage = new File(fileManager.getFarmerLandCertificateImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                    } else if ("M".equalsIgnoreCase(imageType)) {
                        // Land photos need a location; without one the capture is cancelled before
                        // a serial or file is chosen.
                        if (mLastLocation != null) {
                            landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                            tempImage = new File(fileManager.getFarmerLandImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                        } else {
                            DialogUtils.getSimpleDialog(this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                            return;
                        }
                    } else {
                        DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                        return;
                    }
                    if (tempImage != null) {
                        //get the Uri for the captured image
                        Uri picUri;
                        if (Build.VERSION.SDK_INT > 23) {
                            picUri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
                        } else {
                            picUri = Uri.fromFile(tempImage);
                        }

                        //carry out the camera intent
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // EXTRA_OUTPUT makes the camera write the full image into tempImage
                        // instead of returning only a thumbnail in the result.
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                        // Request code 5164 marks a camera result, whose image is expected at
                        // tempImage.
                        startActivityForResult(captureIntent, 5164);
                    } else {
                        DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "SD card not found.").show();
                    }
                }
            } else if (landDetails != null && !landDetails.isSynced()) {
                if (TextUtils.isEmpty(imageType)) {
                    DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                    return;
                } else {
                    if ("C".equalsIgnoreCase(imageType)) {
                        landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                        tempImage = new File(fileManager.getFarmerLandCertificateImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                    } else if ("M".equalsIgnoreCase(imageType)) {
                        if (mLastLocation != null) {
                            landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                            tempImage = new File(fileManager.getFarmerLandImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                        } else {
                            DialogUtils.getSimpleDialog(this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                            return;
                        }
                    } else {
                        DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                        return;
                    }
                    if (tempImage != null) {
                        //get the Uri for the captured image
                        Uri picUri;
                        if (Build.VERSION.SDK_INT > 23) {
                            picUri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
                        } else {
                            picUri = Uri.fromFile(tempImage);
                        }

                        //carry out the camera intent
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                        startActivityForResult(captureIntent, 5164);
                    } else {
                        DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "SD card not found.").show();
                    }
                }
            } else if (landDetails == null) {
                final ModelLandDetails model = new ModelLandDetails();
                model.setSurveyNo(edtSurNo.getText().toString());
                model.setFarmerId(farmerId);
                model.setCommodity(spnCommodity.getSelectedItem().toString());
                model.setState(stateCode);
                model.setDistrict(districtCode);
                model.setTaluka(talukaCode);
                model.setIDProofNo(idProofNo);
                model.setiDProofType(idProofType);
                // The found record is kept in the field, so later calls take the earlier branches
                // instead of repeating this lookup.
                landDetails = DatabaseUtils.getFarmerLandDetailsForRetry(this, model, farmerId);
                // Capture continues only for a found, unsynced record; if no record is found or it
                // is synced, the method ends without a message.
                if (landDetails != null && !landDetails.isSynced()) {
                    if (TextUtils.isEmpty(imageType)) {
                        DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                        return;
                    } else {
                        if ("C".equalsIgnoreCase(imageType)) {
                            landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                            tempImage = new File(fileManager.getFarmerLandCertificateImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                        } else if ("M".equalsIgnoreCase(imageType)) {
                            if (mLastLocation != null) {
                                landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByType(this, farmerId, imageType) + 1;
                                tempImage = new File(fileManager.getFarmerLandImageFilePath(landDetails.getFarmerId(), landDetails.getCommodity(), landDetails.getLandRecordSerialNumber(), landDetails.getSurveyNo(), landRecordImageSerialNumber));
                            } else {
                                DialogUtils.getSimpleDialog(this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                                return;
                            }
                        } else {
                            DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                            return;
                        }
                        if (tempImage != null) {
                            //get the Uri for the captured image
                            Uri picUri;
                            if (Build.VERSION.SDK_INT > 23) {
                                picUri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
                            } else {
                                picUri = Uri.fromFile(tempImage);
                            }

                            //carry out the camera intent
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                            startActivityForResult(captureIntent, 5164);
                        } else {
                            DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "SD card not found.").show();
                        }
                    }
                }
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "Farmer land record not synced. Please submit farmer land record.").show();
            }
        } else if (farmerFromDB != null && !farmerFromDB.isSynced()) {

            if (TextUtils.isEmpty(imageType)) {
                DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                return;
            } else if ("C".equalsIgnoreCase(imageType)) {
                // If the last "C" serial stored for this ID proof is 2, the new serial is 3.
                landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(this, idProofNo, idProofType, imageType) + 1;
                // The same new serial is passed in both serial positions of the path builder, and
                // the commodity and survey number come straight from the form.
                tempImage = new File(fileManager.getFarmerLandCertificateImageFilePathWithIdProofNadType(idProofNo, idProofType, spnCommodity.getSelectedItem().toString(), landRecordImageSerialNumber, edtSurNo.getText().toString(), landRecordImageSerialNumber));
            } else if ("M".equalsIgnoreCase(imageType)) {
                if (mLastLocation != null) {
                    landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(this, idProofNo, idProofType, imageType) + 1;
                    // Land images use a different path builder from certificates but the same
                    // serial rule.
                    tempImage = new File(fileManager.getFarmerLandImageFilePathByIdProofAndType(idProofNo, idProofType, spnCommodity.getSelectedItem().toString(), landRecordImageSerialNumber, edtSurNo.getText().toString(), landRecordImageSerialNumber));
                } else {
                    DialogUtils.getSimpleDialog(this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                    return;
                }
            } else {
                DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                return;
            }

            if (tempImage != null) {
                //get the Uri for the captured image
                Uri picUri;
                if (Build.VERSION.SDK_INT > 23) {
                    picUri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
                } else {
                    picUri = Uri.fromFile(tempImage);
                }

                //carry out the camera intent
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                startActivityForResult(captureIntent, 5164);
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "SD card not found.").show();
            }

        } else if (farmerFromDB != null && farmerFromDB.isSynced()) {
            if (TextUtils.isEmpty(imageType)) {
                DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                return;
            } else if ("C".equalsIgnoreCase(imageType)) {
                // The serial again comes from the ID-proof-keyed count, so it continues from
                // images saved before the farmer was synced.
                landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(this, idProofNo, idProofType, imageType) + 1;
                tempImage = new File(fileManager.getFarmerLandCertificateImageFilePathWithIdProofNadType(idProofNo, idProofType, spnCommodity.getSelectedItem().toString(), landRecordImageSerialNumber, edtSurNo.getText().toString(), landRecordImageSerialNumber));
            } else if ("M".equalsIgnoreCase(imageType)) {
                if (mLastLocation != null) {
                    landRecordImageSerialNumber = DatabaseUtils.getLastFarmerLandImageSerialNumberByTypeIdProofNumberAndType(this, idProofNo, idProofType, imageType) + 1;
                    // The path is keyed by ID proof and form values, matching the naming of images
                    // taken before sync.
                    tempImage = new File(fileManager.getFarmerLandImageFilePathByIdProofAndType(idProofNo, idProofType, spnCommodity.getSelectedItem().toString(), landRecordImageSerialNumber, edtSurNo.getText().toString(), landRecordImageSerialNumber));
                } else {
                    DialogUtils.getSimpleDialog(this, "New Photo", "Location not found. Please turn ON your GPS.").show();
                    return;
                }
            } else {
                DialogUtils.getSimpleDialog(this, "New Photo", "Invalid photo type.").show();
                return;
            }

            if (tempImage != null) {
                //get the Uri for the captured image
                Uri picUri;
                if (Build.VERSION.SDK_INT > 23) {
                    picUri = FileProvider.getUriForFile(this, "com.fenvivio.ump.pc.provider", tempImage);
                } else {
                    picUri = Uri.fromFile(tempImage);
                }

                //carry out the camera intent
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                startActivityForResult(captureIntent, 5164);
            } else {
                DialogUtils.getSimpleDialog(this, R.string.str_farmer_land_details_en_title, "SD card not found.").show();
            }
        } else {
            DialogUtils.getSimpleDialog(this, R.string.app_name, "Please Save the Land Details First and then Capture the Image..!!").show();
        }
    }


}

/*
 * Scans a barcode with the camera and returns the farmer registration decoded from it. Each
 * onResume builds a new BarcodeDetector and CameraSource for the SurfaceView, and onPause releases
 * the camera source again. The first barcode seen in a frame is decoded by DecodeBarcode. On
 * success, the market is set to the stored centre id and the ID proof number is saved encrypted
 * and then replaced by its hash. The object goes back to the caller under "_obj" with RESULT_OK. A
 * value that decodes to null stops the camera and shows an error dialog that closes the screen.
 */
package com.fenvivio.ump.pc.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.parser.decoder.DecodeBarcode;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.IOException;

public class ScannerActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions when camera access is missing.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    SurfaceView surfaceView;

    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    /**
     * Raw value of the most recent barcode read.
     */
    String intentData = "";
    boolean isEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);
        initViews();
    }

    private void initViews() {
        surfaceView = findViewById(R.id.surfaceView);
    }

    /**
     * Called on every resume, because onPause releases the previous camera source and it is not
     * reused.
     */
    private void initialiseDetectorsAndSources() {
        // ALL_FORMATS accepts any barcode type the detector supports.
        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();
        // The requested 1920x1080 preview size and autofocus apply to this source only; a new
        // source is built each time.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // When permission is missing it is requested; once it is granted, onResume
                    // starts the preview on the surface that is still there.
                    if (ActivityCompat.checkSelfPermission(ScannerActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(ScannerActivity.this, new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the preview when the surface goes away; the source itself is released in
                // onPause.
                cameraSource.stop();
            }
        });


        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Only the first detected item is used (valueAt(0)); frames with no barcode are
                // skipped.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {
                    intentData = barcodes.valueAt(0).displayValue;
                    try {
                        AppPreferences preferences = new AppPreferences(ScannerActivity.this);
                        // A null result means the scanned text could not be turned into a
                        // registration.
                        ModelFarmerRegistration farmerRegistration = DecodeBarcode.decode(intentData);
                        if (farmerRegistration != null) {
                            farmerRegistration.setMarket(preferences.getCenterID());
                            // Encryption must read the plain ID proof number before the next line
                            // overwrites it with its hash.
                            farmerRegistration.setEncryptedDocNo(Utils.getEncryptedText(ScannerActivity.this, farmerRegistration.getIdProofNumber()));
                            farmerRegistration.setIdProofNumber(Utils.getHashedText(ScannerActivity.this, farmerRegistration.getIdProofNumber()));
                            // Marks the stored ID proof number as a hash rather than the plain
                            // value.
                            farmerRegistration.setIsHashed(true);
                            Intent intent = new Intent();
                            intent.putExtra("_obj", farmerRegistration);
                            // The result is set before finish, so the caller receives the object
                            // under "_obj".
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // The dialog is built on the UI thread; the camera is stopped first so
                            // that later frames do not show it again.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cameraSource.stop();
                                    String msg = getResources().getString(R.string.scanner_err);
                                    DialogUtils.getSimpleDialog(ScannerActivity.this, R.string.app_name, msg, new AlertDialogListener() {
                                        @Override
                                        public void onConfirmed(boolean confirmed) {
                                            finish();
                                        }
                                    }).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The source is released on every pause, which is why onResume creates a fresh detector
        // and source.
        cameraSource.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initialiseDetectorsAndSources();
        // A surface that outlived the pause (e.g. behind the camera permission prompt) does not
        // call surfaceCreated again, so the new camera source is started here.
        if (surfaceView.getHolder().getSurface().isValid()
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Collects one scanned code per bag of a lot using the device camera, saves each accepted code to
 * the database, and hands the collected list back to the caller. The launching intent supplies the
 * lot and any codes already collected. On each resume, onResume builds a fresh detector, camera
 * source and surface callback. The camera starts once the surface exists and camera permission is
 * granted. Each detection passes duplicate, numeric, range and database checks before it is
 * stored, appended and shown, and when the list reaches the lot's bag count the activity finishes
 * with RESULT_OK and the list under "QRList".
 */
package com.fenvivio.ump.pc.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelQR;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ScannerQRCodeActivity extends AppCompatActivity {

    /**
     * Request code that links onRequestPermissionsResult back to the permission request made in
     * surfaceCreated.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    SurfaceView surfaceView;
    TextView txtQRString;
    TextView txtError;
    TextView txtTotalBags, txtRemainingBags;
    /**
     * Holds the last decoded value; it is written from the detector callback, not from the UI
     * thread.
     */
    String intentData = "";
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    /**
     * Kept so that a later initialiseDetectorsAndSources call can remove the previous callback
     * before adding a new one; otherwise each resume would stack another callback on the same
     * holder.
     */
    private SurfaceHolder.Callback surfaceCallback;
    ModelLot modelLot;
    ArrayList<ModelQR> modelQRArrayList;
    /**
     * Codes collected for this lot, in scan order; its size is the number of bags done and gives
     * the next bag number.
     */
    ArrayList<String> qrDataList;
    AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_q_r_code);

        appPreferences = new AppPreferences(this);

        qrDataList = new ArrayList<>();

        // The intent is read before initViews because initViews reads modelLot and handleUI reads
        // qrDataList.
        handleIntent(getIntent());

        initViews();
    }

    private void handleIntent(Intent intent) {
        modelLot = (ModelLot) intent.getSerializableExtra("LotData");
        // Replaces the empty list made in onCreate, so codes passed in by the caller count toward
        // the bag total.
        qrDataList = (ArrayList<String>) intent.getSerializableExtra("QRList");
    }

    private void initViews() {
        surfaceView = findViewById(R.id.surfaceView);
        txtTotalBags = findViewById(R.id.titleTotalBagsValue);
        txtRemainingBags = findViewById(R.id.titleRemainBagsValue);
        txtQRString = findViewById(R.id.qr_string);
        txtError = findViewById(R.id.error_string);

        // Both labels start at the full bag count; handleUI then sets the remaining value from the
        // list size.
        txtTotalBags.setText(String.valueOf(modelLot.getNo_Bags()));
        txtRemainingBags.setText(String.valueOf(modelLot.getNo_Bags()));

        handleUI();
    }

    /**
     * Posts itself to the UI thread, so it can be called from the detector callback. Remaining
     * equals bags minus list size, clamped at zero: 10 bags with 3 codes shows 7, and with 12
     * codes shows 0. The newest code is shown in a random colour so that consecutive scans look
     * different, and the error line is reset to "NA".
     */
    private void handleUI(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtTotalBags.setText(String.valueOf(modelLot.getNo_Bags()));
                if((modelLot.getNo_Bags() - qrDataList.size()) < 0){
                    txtRemainingBags.setText("0");
                } else {
                    txtRemainingBags.setText(String.valueOf(modelLot.getNo_Bags() - qrDataList.size()));
                }

                if(qrDataList.size() != 0){
                    txtQRString.setText(qrDataList.get(qrDataList.size() - 1));
                    txtQRString.setTextColor(getRandomElement());
                }
                txtError.setText("NA");
            }
        });
    }

    /**
     * Picks uniformly from the colour array resource; nextInt throws if that array is empty.
     */
    public int getRandomElement() {
        int[] colorsArray = getResources().getIntArray(R.array.androidcolors);
        Random random = new Random();
        int randomIndex = random.nextInt(colorsArray.length);
        return colorsArray[randomIndex];
    }

    /**
     * Runs on every onResume because onPause releases the camera source, so new detector and
     * camera objects are built each time.
     */
    private void initialiseDetectorsAndSources() {

        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS).build();

        // The preview size is only a request; the camera source picks a supported size close to
        // it.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        if (surfaceCallback != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    // Without permission the camera is not started here;
                    // onRequestPermissionsResult starts it once the user grants access.
                    if (ActivityCompat.checkSelfPermission(ScannerQRCodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(ScannerQRCodeActivity.this, new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the preview only; releasing the camera source is left to onPause.
                cameraSource.stop();
            }
        };
        surfaceView.getHolder().addCallback(surfaceCallback);


        // Results arrive on the detector's own thread, which is why every message below goes
        // through runOnUiThread.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {

                    // Only the first detected item is used when a frame holds several codes.
                    intentData = barcodes.valueAt(0).displayValue;

                    try {
                        Logger.log("barcode : " + intentData);
                        if (intentData != null) {

                            // If the list is already full, the activity returns at once and this
                            // code is not saved; this covers a lot whose incoming list already
                            // meets the bag count.
                            if (qrDataList.size() >= modelLot.getNo_Bags()) {
                                Intent intent = new Intent();
                                intent.putExtra("QRList", qrDataList);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            else {
                                // Checks run in a fixed order: duplicate in the list, numeric
                                // form, configured range, then existing database rows. The first
                                // check that fails sets the error text and ends handling of this
                                // code.
                                if (qrDataList.contains(intentData)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            txtError.setText("Scanned QR is Already present in System");
                                        }
                                    });
                                }
                                else {

                                    if (!Utils.checkIsDigit(intentData)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                txtError.setText("QR code must be numeric.");
                                            }
                                        });
                                    } else {

                                        // The bounds come from appPreferences, as getQrMin and
                                        // getQrMax in the message show.
                                        if (!Utils.isQRValid(intentData, appPreferences)) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    txtError.setText("Please enter QR code greater than equal to " + appPreferences.getQrMin() + " and less than equal to " + appPreferences.getQrMax());
                                                }
                                            });
                                        } else {

                                            ModelQR modelQR = new ModelQR();
                                            modelQR.setQrtxt(intentData);
                                            // The bag number follows the list position: with 4
                                            // codes already collected, this code becomes "Bag No:
                                            // 5".
                                            modelQR.setSerialNo("Bag No: " + (qrDataList.size() + 1));
                                            // Any text from the first "(" onward is dropped, so
                                            // "L12(A)" becomes "L12"; an id without "(" is used
                                            // whole.
                                            modelQR.setLotRefNo(modelLot.getLotId().contains("(") ? modelLot.getLotId().split("\\(")[0] : modelLot.getLotId());
                                            modelQR.setSeason(modelLot.getSeasonId());
                                            modelQR.setCommodity(modelLot.getCommodity());
                                            modelQR.setMarket(appPreferences.getCenterID());
                                            modelQR.setCreatedBy(appPreferences.getUserName());
                                            // A new row starts unsynced ("N") with type "S" and
                                            // remark "SAVED".
                                            modelQR.setIsSync("N");
                                            modelQR.setNoOfBags(String.valueOf(modelLot.getNo_Bags()));
                                            modelQR.setQrDate(Utils.getDate());
                                            modelQR.setQrType("S");
                                            modelQR.setFarmerTac(modelLot.getFarmerId());
                                            modelQR.setRemark("SAVED");
                                            // A code is rejected if a row for it already exists in
                                            // either the non-synced or the synced store. This
                                            // catches codes saved in other sessions that are not
                                            // in this list.
                                            if (!DatabaseUtils.getDoesNonSyncQRAlreadyExist(ScannerQRCodeActivity.this, modelQR) && !DatabaseUtils.getDoesSyncQRAlreadyExist(ScannerQRCodeActivity.this, modelQR)) {
                                                ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);
                                                toneGenerator.startTone(ToneGenerator.TONE_DTMF_0, 300);
                                                // The code is appended before handleUI so that the
                                                // counters and the displayed code include it.
                                                qrDataList.add(intentData);
                                                DatabaseUtils.insertOrUpdateQRDetails(ScannerQRCodeActivity.this, modelQR);
                                                handleUI();

                                                // Exact equality: with 5 bags, the fifth accepted
                                                // code finishes the activity and returns the list.
                                                if (qrDataList.size() == modelLot.getNo_Bags()) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("QRList", qrDataList);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }

                                                try {
                                                    // Blocks this callback for one second while the 300
                                                    // ms tone plays; the tone generator is released only
                                                    // after that pause.
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    Logger.log(e);
                                                }
                                                toneGenerator.release();

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Thread.sleep(1000);
                                                        } catch (InterruptedException e) {
                                                            Logger.log(e);
                                                        }
                                                    }
                                                });
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        txtError.setText("Scanned QR is already present in system.");
                                                    }
                                                });
                                            }

                                        }
                                    }
                                }
                            }

                        } else {
                            // A null display value is not saved; the user sees a toast asking for
                            // another scan.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ScannerQRCodeActivity.this, "Error while scanning, Please scan again", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling one detection is logged, and
                        // detections continue to be processed.
                        Logger.log(e);
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera source on every pause; onResume builds a new one.
        cameraSource.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initialiseDetectorsAndSources();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result from a cancelled request, does nothing, so the camera stays
        // off.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Posting to the surface view delays the start until pending view work is done. The
            // permission and surface validity are rechecked because the surface may not exist yet
            // or may already be gone.
            surfaceView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ActivityCompat.checkSelfPermission(ScannerQRCodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && surfaceView.getHolder().getSurface().isValid()) {
                            cameraSource.start(surfaceView.getHolder());
                        }
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation, and only YES finishes. No result is set on this path, so the
        // caller receives RESULT_CANCELED.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.getConfirmationDialog(ScannerQRCodeActivity.this, R.string.app_name, "Do you really want to go back?", "YES", "NO", new AlertDialogListener() {
                    @Override
                    public void onConfirmed(boolean value) {
                        if (value) {
                            finish();
                        }
                    }
                }).show();
            }
        });
    }
}

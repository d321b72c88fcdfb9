/*
 * Shows one farmer's land record and lets the user capture crop ("M") and certificate ("C")
 * photos, view stored images, upload unsynced images, or open the modify screen. Intent extras are
 * read into fields by handleIntent, and the menu handlers and camera results then use those
 * fields. Captured images are stamped with the last known location and stored through
 * DatabaseUtils. When landDetails is absent, the form widgets and the state, district and taluka
 * codes take its place. onCreate must run handleIntent before setupActionBar, because the action
 * bar reads IsPendingLand.
 */
package com.fenvivio.ump.pc.activities;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.io.File;
import java.util.ArrayList;

public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>,
        LocationListener {

    /**
     * Raw state and district values from the intent extras, passed unchanged to the modify screen.
     */
    private String _state,_district;

    private TextView titleTextView;

    /**
     * Farmer identity from the extras; idProofNo and idProofType select the farmer's rows in every
     * database query here.
     */
    private String idProofType, idProofNo, id, farmerId;

    /**
     * Land record passed in through "_value"; when null, the camera and view handlers build their
     * data from the form widgets instead.
     */
    private ModelLandDetails landDetails;
    private String[] landTypes;
    private Spinner spnCommodity, spnSeason_Id;
    private TextView edtSurNo;

    /**
     * Location codes used in place of landDetails when no record was passed in.
     */
    private String stateCode, districtCode, talukaCode;
    private AppPreferences pref;
    private FileManager fileManager;
    /**
     * File that onActivityResult reads as the captured camera image for request code 5164.
     */
    private File tempImage;

    /**
     * Set true only when the passed land record's type is "AD", compared without regard to case.
     */
    private boolean isAdharValid;
    /**
     * mode and position come from the extras, and position is passed on to the modify screen;
     * landRecordImageSerialNumber becomes the serial number of each saved image item.
     */
    private int position, mode, landRecordImageSerialNumber;
    /**
     * Set to "M" or "C" by the menu handler before a photo is taken, and read back when the camera
     * result arrives, so it links the two calls.
     */
    private String imageType;
    /**
     * Pending-land marker from the extras; it stays null when the key is absent or the extras
     * could not be fully read.
     */
    private String IsPendingLand;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private AlertDialog alertDialog;
    private MenuItem menuItemImgages;
    private MenuItem menuItemNewCrop;
    private MenuItem menuItemNewCertificate;
    private MenuItem menuItemView;
    private MenuItem menuItemUpload;
    private MenuItem menuItemEdit;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences and file manager are created before handleIntent, and the menu and
        // upload code rely on pref later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_farmer_land_fetch_details);
        pref = new AppPreferences(this);
        fileManager = new FileManager(this);
        landTypes = getResources().getStringArray(R.array.farm_land_types);
        // Extras must be loaded before setupActionBar and initUI, which read IsPendingLand and the
        // land fields.
        handleIntent(getIntent());
        setupActionBar();
        initUI();

    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * Initialize the AWS Mobile client
         */
        AWSMobileClient.getInstance().initialize(this, new Callback<UserStateDetails>() {
            @Override
            public void onResult(final UserStateDetails userStateDetails) {
            }

            @Override
            public void onError(final Exception e) {
            }
        });

        // The location client is built and updates are started on every resume and torn down in
        // onStop, so tracking runs only while the screen is visible.
        buildGoogleApiClient();
        startLocationUpdates();
        // Drops any dialog still shown from an earlier visit before the screen is used again.
        if(this.alertDialog != null){
            this.alertDialog.dismiss();
        }
        getFlag(FarmerLandIFetchDetailsActivity.this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Updates are stopped before the disconnect, and the null check covers a stop that comes
        // before the client exists.
        stopLocationUpdates();
        if(mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode,resultCode,intent);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            // 5164: land record image captured by the camera
            if (requestCode == 5164) {
                try {
                    // The image is scaled first and then tagged with mLastLocation, the latest fix
                    // received.
                    Utils.scaleBitmap(tempImage);
                    Utils.addLocationProperties(tempImage, mLastLocation);
                    // With a record, the item takes its farmer id, commodity, survey number,
                    // season and location from landDetails. Without one, the farmer id is null and
                    // the values come from the current spinner and text selections.
                    if (landDetails != null) {
                        ModelLandImageItem item = new ModelLandImageItem(landDetails.getFarmerId(),
                                landDetails.getCommodity(),
                                landDetails.getSurveyNo(),
                                landDetails.getSeasonId(),
                                imageType,
                                tempImage.getAbsolutePath(),
                                Utils.getSQLiteDate(Utils.getDate()),
                                false).setIsModified(false)
                                .setSerialNumber(landRecordImageSerialNumber)
                                .setState(landDetails.getState())
                                .setDistrict(landDetails.getDistrict())
                                .setTaluka(landDetails.getTaluka());
                        item.setIdProofType(idProofType);
                        item.setIdProofNo(idProofNo);
                        DatabaseUtils.insertOrUpdateFarmerImageItem(this, item);
                    } else {
                        ModelLandImageItem item = new ModelLandImageItem(null,
                                spnCommodity.getSelectedItem().toString(),
                                edtSurNo.getText().toString(),
                                spnSeason_Id.getSelectedItem().toString(),
                                imageType,
                                tempImage.getAbsolutePath(),
                                Utils.getSQLiteDate(Utils.getDate()),
                                false).setIsModified(false)
                                .setSerialNumber(landRecordImageSerialNumber)
                                .setState(stateCode)
                                .setDistrict(districtCode)
                                .setTaluka(talukaCode);
                        item.setIdProofType(idProofType);
                        item.setIdProofNo(idProofNo);
                        DatabaseUtils.insertOrUpdateFarmerImageItem(this, item);
                    }
                    // This is inside the try, so the success dialog appears only when scaling,
                    // tagging and the database write all finished; any exception is only logged.
                    DialogUtils.getSimpleDialog(this,R.string.str_menu_farmer_basic_menu_new_image,"Image saved successfully.").show();
                }catch (Exception e) {
                    Logger.log(e);
                }
            } else if (requestCode == 1564) {
                // 1564: image returned as bitmap data in the intent
                new SaveImageTask(this, intent, this.landDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (requestCode == 1651) {
                // 1651: location settings resolved
                startLocationUpdates();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_farm_land_input_reg, menu);
        this.menuItemImgages =  menu.findItem(R.id.menu_farm_land_reg_capture_image);
        this.menuItemNewCrop =  menu.findItem(R.id.menu_farm_land_reg_capture_img_new_crop);
        this.menuItemNewCertificate =  menu.findItem(R.id.menu_farm_land_reg_capture_img_new_certificate);
        this.menuItemView =  menu.findItem(R.id.menu_farm_land_reg_capture_img_view);
        this.menuItemUpload =  menu.findItem(R.id.menu_farm_land_reg_capture_img_upload);
        this.menuItemEdit =  menu.findItem(R.id.menu_farm_land_reg_edit);
        // A synced record shows every image action. Otherwise the capture item depends on the
        // preference flag, and the other items stay visible.
        if(this.landDetails != null && this.landDetails.isSynced()){
            this.menuItemImgages.setVisible(true);
            this.menuItemNewCrop.setVisible(true);
            this.menuItemNewCertificate.setVisible(true);
            this.menuItemView.setVisible(true);
            this.menuItemUpload.setVisible(true);
        }else{
            // Visible when the stored flag is "U" or "Y" in any case; for example, "u" gives true
            // and "N" gives false.
            boolean flag = pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y");
            this.menuItemImgages.setVisible(flag);
            this.menuItemNewCrop.setVisible(true);
            this.menuItemNewCertificate.setVisible(true);
            this.menuItemView.setVisible(true);
            this.menuItemUpload.setVisible(true);
        }

        if (mode == 9398) {
            this.menuItemEdit.setVisible(false);
        } else {
            this.menuItemEdit.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;

        ArrayList<ModelLandDetails> landDetailsArrayList;
        // The farmer and land lists are re-read from the database on every menu selection, so the
        // photo checks reflect rows saved since the screen opened.
        DatabaseUtils.getFarmerFromDB(this, idProofNo, idProofType, null);
        landDetailsArrayList = DatabaseUtils.getFarmerLandDetailsWithIdProofAndType(this, idProofNo, idProofType,farmerId);

        int i = item.getItemId();
        if (i == R.id.menu_farm_land_reg_capture_img_new_certificate) {
            imageType = "C";
            // A photo may be taken only after at least one land row exists for this farmer, id
            // proof and farmer id; otherwise the user is asked to save land details first.
            if (landDetailsArrayList.size() > 0) {
                takeNewPhoto(imageType);
            }else{
                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, "Please Save Land Details First and then Capture the Image..!!").show();
            }

        } else if (i == R.id.menu_farm_land_reg_capture_img_new_crop) {
            imageType = "M";
            if (landDetailsArrayList.size() > 0 ) {
                takeNewPhoto(imageType);
            }else{
                DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, "Please Save Land Details First and then Capture the Image..!!").show();
            }

        } else if (i == R.id.menu_farm_land_reg_capture_img_upload) {
            // Upload does nothing when no land record was passed in, and it shows a message when
            // the record has not been synced yet.
            if (this.landDetails != null) {
                if (this.landDetails.isSynced()) {
                    ModelFarmerRegistration farmerRegistration1 = DatabaseUtils.getFarmerFromDB(this, idProofNo.trim(), idProofType, farmerId);
                    // Counts are taken per type for the farmer's TAC id. Each type with a count
                    // above zero is uploaded as its own task, so 3 crop and 0 certificate images
                    // start only the "M" upload.
                    int cropImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(this,
                            farmerRegistration1.getIdProofNumber(), farmerRegistration1.getIdProofType(), "M", farmerRegistration1.getFarmerTacId());
                    int certificateImageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(this,
                            farmerRegistration1.getIdProofNumber(), farmerRegistration1.getIdProofType(), "C", farmerRegistration1.getFarmerTacId());
                    if (cropImageCount > 0 || certificateImageCount> 0) {
                        if (cropImageCount > 0)
                            executeUploadImageTask(
                                    DatabaseUtils.getFarmerUnsyncedImagesByType(this, this.landDetails.getFarmerId(), "M"));
                        if (certificateImageCount > 0)
                            executeUploadImageTask(
                                    DatabaseUtils.getFarmerUnsyncedImagesByType(this, this.landDetails.getFarmerId(), "C"));
                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, "No images to sync").show();
                    }

                } else {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, "Please Sync the land details First and try to upload photos..!!").show();

                }
            }


        } else if (i == R.id.menu_farm_land_reg_capture_img_view) {
            // The viewer gets the passed record, or a record built from the current form when none
            // was passed, and "ALL" as the image type.
            ModelLandDetails details = new ModelLandDetails();
            intent = new Intent(this, ViewFarmerImages.class);
            intent.putExtra("_ftacid", farmerId);
            if (landDetails != null) {
                intent.putExtra("_obj", this.landDetails);
            } else {
                details.setSurveyNo(edtSurNo.getText().toString());
                details.setCommodity(spnCommodity.getSelectedItem().toString());
                details.setSeasonId(spnSeason_Id.getSelectedItem().toString());
                details.setState(stateCode);
                details.setDistrict(districtCode);
                details.setTaluka(talukaCode);
                intent.putExtra("_obj", details);
            }
            intent.putExtra("_idProofNo", idProofNo);
            intent.putExtra("_imageType","ALL");
            startActivity(intent);
       }  else if (i == R.id.menu_farm_land_reg_edit) {
            // Opens the modify screen with mode 937 and the same identity extras. finish() removes
            // this screen, so Back does not return to it.
            intent = new Intent(this, FarmerLandModifyDetailsActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("_state", _state);
            bundle.putString("_district", _district);
            bundle.putString("_fipt", this.idProofType);
            bundle.putString("_fipn", this.idProofNo);
            bundle.putString("_id", this.id);
            bundle.putString("_ftacid", this.farmerId);
            bundle.putInt("_mode", 937);
            bundle.putInt("_position", this.position);
            bundle.putSerializable("_value", this.landDetails);

            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
            // The result of the parent call is returned even for handled items.
            return super.onOptionsItemSelected(item);
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_farm_land_input_details);
        setSupportActionBar(toolbar);
        // The title bar uses a custom layout, so the title is set on that view instead of through
        // setTitle.
        getSupportActionBar().setCustomView(R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        titleTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_settings_title_bar_txt_title);
        titleTextView.setText("Land Details");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().
                        getColor(R.color.app_theme_color)));
        // A null IsPendingLand, or a layout without the edit button, throws here and is swallowed,
        // leaving the edit icon visible.
        try {
            // Pending lands cannot be edited
            if(IsPendingLand.equalsIgnoreCase("YES")) {
                ImageView imageViewEdit = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.layout_farmer_additional_info_land_det_input_btn_edit);
                imageViewEdit.setVisibility(View.GONE);
            }
        }catch (Exception e){}
    }

    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // Every extra is cast directly. A missing "_mode" or "_position" fails on unboxing
                // null, jumps to the outer catch, and leaves the later fields at their defaults,
                // including IsPendingLand as null.
                this.landDetails = (ModelLandDetails) extras.get("_value");
                this._state = (String) extras.get("_state");
                this._district = (String) extras.get("_district");
                this.idProofType = (String) extras.get("_fipt");
                this.idProofNo = (String) extras.get("_fipn");
                this.id = (String) extras.get("_id");
                this.farmerId = (String) extras.get("_ftacid");
                this.mode = (int) extras.get("_mode");
                this.position = (int) extras.get("_position");
                // Land type "AD" in any case marks isAdharValid; a null record leaves it false.
                if (this.landDetails != null && "AD".equalsIgnoreCase(this.landDetails.getLandType())) {
                    isAdharValid = true;
                }
                try {
                    // Bundle.getString returns null for an absent key rather than throwing, so
                    // "No" is assigned only if the lookup itself throws.
                    this.IsPendingLand = extras.getString("IsPendingLand");
                }catch (Exception ex){
                    this.IsPendingLand = "No";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}

/*
 * Collects and validates one land record for a farmer: survey number, commodity, state, district
 * and taluka, area, land type, forest land details and, for one land type, owner details with an
 * optional Aadhaar check. isValid turns the typed location names into codes through DatabaseUtils
 * and stores them in shared fields. It then runs an ordered chain of checks, showing a dialog for
 * the first one that fails. A duplicate check compares against the farmer's saved land entries and
 * skips the entry being edited. Alongside this, the activity runs fused location tracking:
 * buildGoogleApiClient connects, onConnected builds the request and starts updates, and
 * onLocationChanged keeps mLastLocation current.
 */
package com.fenvivio.ump.pc.activities;
import android.Manifest;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.DistrictAutoSuggestAdapter;
import com.fenvivio.ump.pc.adapters.TalukaAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.security.AdharAuthentication;
import com.fenvivio.ump.pc.utils.DialogUtils;
import java.util.ArrayList;

/**
 * Implementing these callbacks lets the activity itself receive client connection events, location
 * fixes and location settings results.
 */
public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements

        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>,
        LocationListener {

    /**
     * farmerId, idProofNo and idProofType pick the saved land list used for the duplicate check.
     * isValid fills the three codes from the typed names, and later checks in the same call read
     * them.
     */
    private String farmerId, idProofNo, idProofType, stateCode, districtCode, talukaCode;
    /**
     * Index of the entry being edited in the saved land list, or -1 for a new entry;
     * isSurveyNoCommodityExists skips this index when comparing.
     */
    private int position;


    /**
     * The text of these three fields is joined in order to form one Aadhaar number, which must be
     * 12 characters in total.
     */
    private EditText etdAadharNo01, etdAadharNo02, etdAadharNo03;

    private TextView edtSurNo;

    private Spinner spnLandType, spnCommodity;
    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;
    private EditText edtLandArea;

    private RadioGroup radGrpIsForestLand;
    private EditText edtForestSrNo, edtForestFileNo, edtForestPlotNo;

    private RadioGroup radGrpOwnerIDType;
    private EditText edtOwnerName, edtOwnerIDNumber, edtOwnerMobileNumber;

    /**
     * When this and its state and district are non-null, setDistrictAndTalukaAdapters fills the
     * district and taluka suggestions from those codes.
     */
    private ModelLandDetails landDetails;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Represents a geographical location.
     */
    private Location mLastLocation;

    /**
     * Caches a successful Aadhaar authentication so repeated isValid calls skip
     * AdharAuthentication; it is cleared when the joined number has the wrong length.
     */
    private boolean isAdharValid;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;


    /**
     * Builds suggestion adapters from the database lists for the saved state and district, then
     * disables both fields. Nothing is set up when landDetails, its state or its district is null.
     */
    private void setDistrictAndTalukaAdapters() {
        if (landDetails != null && landDetails.getState() != null
                && landDetails.getDistrict() != null) {
            ArrayList<ModelLocation> districtList = DatabaseUtils.getDistrictByStateCode(this, landDetails.getState());

            DistrictAutoSuggestAdapter districtAutoSuggestAdapter =
                    new DistrictAutoSuggestAdapter(this, districtList, null);
            districtAutoSuggestAdapter.notifyDataSetChanged();
            edtDistrict.setAdapter(districtAutoSuggestAdapter);
            // A threshold of 1 shows suggestions after the first typed character.
            edtDistrict.setThreshold(1);
            edtDistrict.setEnabled(false);
            edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);

            ArrayList<ModelLocation> talukaList =
                    DatabaseUtils.getTalukaByStateAndDistrictCode(this, landDetails.getState(),
                            landDetails.getDistrict());
            TalukaAutoSuggestAdapter talukaAutoSuggestAdapter =
                    new TalukaAutoSuggestAdapter(this, talukaList, null, null);
            talukaAutoSuggestAdapter.notifyDataSetChanged();
            edtTaluka.setAdapter(talukaAutoSuggestAdapter);
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(false);
            edtTaluka.setOnFocusChangeListener(onTalukaFocusChangeListener);
        }
    }


    /**
     * Attached to the district field by setDistrictAndTalukaAdapters; if it is still null at that
     * point, the field gets no focus listener.
     */
    View.OnFocusChangeListener onDistrictFocusChangeListener;


    View.OnFocusChangeListener onTalukaFocusChangeListener;


    /**
     * Returns true when another saved entry matches all six keys, ignoring case. A null list gives
     * false. Each stored entry's getters are dereferenced directly, so their fields must be
     * non-null. The caller passes an empty seasonId, so only entries with an empty season can
     * match.
     */
    private static boolean isSurveyNoCommodityExists(ArrayList<ModelLandDetails> list,
                                                     String surveyNo, String commodity, String seasonId,
                                                     int position, String state, String district, String taluka) {
        if (list != null) {
            int size = list.size();
            if (position == -1) {
                for (int i = 0; i < size; i++) {
                    ModelLandDetails landDetails = list.get(i);
                    if (landDetails.getCommodity().equalsIgnoreCase(commodity) &&
                            landDetails.getSurveyNo().equalsIgnoreCase(surveyNo)
                            && landDetails.getSeasonId().equalsIgnoreCase(seasonId)
                            && landDetails.getState().equalsIgnoreCase(state)
                            && landDetails.getDistrict().equalsIgnoreCase(district)
                            && landDetails.getTaluka().equalsIgnoreCase(taluka)) {
                        return true;
                    }
                }
            } else {
                // Example: with three entries and position 1, only indices 0 and 2 are compared,
                // so an edited entry never collides with its own saved copy.
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        continue;
                    }
                    ModelLandDetails landDetails = list.get(i);
                    if (landDetails.getCommodity().equalsIgnoreCase(commodity) &&
                            landDetails.getSurveyNo().equalsIgnoreCase(surveyNo)
                            && landDetails.getSeasonId().equalsIgnoreCase(seasonId)
                            && landDetails.getState().equalsIgnoreCase(state)
                            && landDetails.getDistrict().equalsIgnoreCase(district)
                            && landDetails.getTaluka().equalsIgnoreCase(taluka)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Splits text into chunks of chunkSize characters, using ceiling division for the count.
     * Example: "12345" with chunkSize 4 gives t = 1 + 1 = 2, so the result is "1234" and "5".
     * Empty text gives an empty array, and a chunkSize of 0 throws ArithmeticException.
     */
    private static String[] splitByNumber(String text, int chunkSize) {
        int t = text.length() / chunkSize + (text.length() % chunkSize > 0 ? 1 : 0);
        String[] output = new String[t];
        for (int i = 0; i < t; i++) {
            // When the remaining text fits in one chunk, it becomes the last element whole.
            if (text.length() > chunkSize) {
                output[i] = text.substring(0, chunkSize);
                text = text.substring(chunkSize);
            } else {
                output[i] = text;
            }
        }
        return output;
    }

    /**
     * Returns true only when every check passes. Each failing branch shows its own dialog, and the
     * first failure wins because the checks form a single else-if chain.
     */
    private boolean isValid() {
        boolean isValid = false;
        // Built up front but only read in the Aadhaar branch for the owner ID type.
        String adharNo = etdAadharNo01.getText().toString()
                + etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString();

        // Codes are resolved before the checks so that an empty code can flag an unknown name.
        // District lookup needs stateCode, and taluka lookup needs both. A field with no text
        // leaves the code from an earlier call in place, but the empty-text check for that field
        // comes first, so the old code is never reached.
        if (!TextUtils.isEmpty(edtState.getText().toString().trim())) {
            stateCode = DatabaseUtils.getStateCodeFromName(this, edtState.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
            districtCode = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(this, stateCode, edtDistrict.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(edtTaluka.getText().toString().trim())) {
            talukaCode = DatabaseUtils.getTalukaCode(this, stateCode, districtCode,
                    edtTaluka.getText().toString().trim());
        }


        if (TextUtils.isEmpty(edtSurNo.getText().toString())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_surv_no)
                    .show();
        } else if (spnCommodity.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_comm)
                    .show();
        } else if (TextUtils.isEmpty(edtState.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_land_state)
                    .show();
        } else if (TextUtils.isEmpty(stateCode)) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_registration_en_lbl_err_incorrect_state)
                    .show();
        } else if (TextUtils.isEmpty(edtDistrict.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_land_dist)
                    .show();
        } else if (TextUtils.isEmpty(districtCode)) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_registration_en_lbl_err_incorrect_dist)
                    .show();
        } else if (TextUtils.isEmpty(edtTaluka.getText().toString().trim())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_land_taluka)
                    .show();
        } else if (TextUtils.isEmpty(talukaCode)) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_registration_en_lbl_err_incorrect_taluka)
                    .show();
        } else if (TextUtils.isEmpty(edtLandArea.getText().toString().trim()) || edtLandArea.getText().toString().equals(".")) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_land_area)
                    .show();
        } else if (Double.parseDouble(edtLandArea.getText().toString().trim()) == 0) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Please enter valid area.")
                    .show();
        } else if (spnLandType.getSelectedItemPosition() == 0) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    R.string.str_farmer_land_details_en_err_land_type)
                    .show();
        } else if (isSurveyNoCommodityExists(DatabaseUtils.getFarmerLandDetails(this, idProofNo, idProofType, farmerId),
                edtSurNo.getText().toString(), spnCommodity.getSelectedItem().toString(), "", position
                , stateCode, districtCode, talukaCode)) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Commodity and Survey Number already exists for this State, District and Taluka.")
                    .show();
        } else if (radGrpIsForestLand.getCheckedRadioButtonId() == -1) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Please select option for forest land available or not.")
                    .show();
        } else if (radGrpIsForestLand.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes &&
                //Check whether forest land details provided or not.
                TextUtils.isEmpty(edtForestSrNo.getText().toString())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Please enter forest land serial number.")
                    .show();
        } else if (radGrpIsForestLand.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes &&
                //Check whether forest land details provided or not.
                TextUtils.isEmpty(edtForestFileNo.getText().toString())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Please enter forest land file number.")
                    .show();
        } else if (radGrpIsForestLand.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes &&
                //Check whether forest land details provided or not.
                TextUtils.isEmpty(edtForestPlotNo.getText().toString())) {
            DialogUtils.getSimpleDialog(
                    this, R.string.str_farmer_land_details_en_title,
                    "Please enter forest land plot number.")
                    .show();
        } else {
            //Land type at position 2 needs owner details
            if (spnLandType.getSelectedItemPosition() == 2) {
                //Check whether ownership details provided or not.
                int ownerIDType = radGrpOwnerIDType.getCheckedRadioButtonId();
                // Owner checks run only for land type position 2, and only after every earlier
                // check has passed.
                if (TextUtils.isEmpty(edtOwnerName.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(
                            this, R.string.str_farmer_land_details_en_title,
                            R.string.str_farmer_land_details_en_err_own_name)
                            .show();
                } else if (ownerIDType == -1) {
                    DialogUtils.getSimpleDialog(
                            this, R.string.str_farmer_land_details_en_title,
                            R.string.str_farmer_land_details_en_err_own_id_type)
                            .show();
                } else if (ownerIDType ==

                        R.id.layout_farmer_additional_info_land_det_req_radio_btn_voter &&

                        TextUtils.isEmpty(edtOwnerIDNumber.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(
                            this, R.string.str_farmer_land_details_en_title,
                            R.string.str_farmer_land_details_en_err_own_id_num)
                            .show();
                } else if (TextUtils.isEmpty(edtOwnerMobileNumber.getText().toString().trim())) {
                    DialogUtils.getSimpleDialog(
                            this, R.string.str_farmer_land_details_en_title,
                            R.string.str_farmer_land_details_en_err_own_mob_num)
                            .show();
                } else if (edtOwnerMobileNumber.getText().toString().trim().length() < 10) {
                    DialogUtils.getSimpleDialog(
                            this, R.string.str_farmer_land_details_en_title,
                            R.string.str_farmer_registration_en_lbl_err_incorrect_mob_len)
                            .show();
                } else {
                    // Set before the Aadhaar branch, which returns false directly on failure
                    // instead of clearing this flag.
                    isValid = true;
                    if (ownerIDType ==
                            R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar) {

                        // Authentication runs before the length check and only when no earlier
                        // call succeeded.
                        if (!isAdharValid) {
                            isAdharValid = AdharAuthentication
                                    .authenticateAadharNumber(etdAadharNo01.getText().toString()
                                            + etdAadharNo02.getText().toString()
                                            + etdAadharNo03.getText().toString());
                        }

                        // Example: "1234" + "5678" + "901" has 11 characters, so the length dialog
                        // shows and the cached result is cleared.
                        if (TextUtils.isEmpty(adharNo) || adharNo.trim().length() != 12) {
                            isAdharValid = false;
                            //Show aadhar length error dialog
                            DialogUtils.getSimpleDialog(
                                    this, R.string.str_farmer_land_details_en_title,
                                    R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len)
                                    .show();
                            return false;

                        } else {

                            if (!isAdharValid) {
                                //Show dialog that this is not a valid aadhar number.
                                DialogUtils.getSimpleDialog(
                                        this, R.string.str_farmer_land_details_en_title,
                                        R.string.str_farmer_registration_en_lbl_err_invalid_aadhar)
                                        .show();
                                return false;
                            }
                        }
                    }
                }
            } else {
                // Land types other than position 2 need no owner details.
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * On the back key, the activity sets result code 9423 with no data and finishes; the key still
     * goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(9423, null);
            finish();
        }
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // connect() is asynchronous, and the outcome arrives in onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();

    }

    /**
     * setInterval and setFastestInterval take milliseconds, so 1 asks for updates as often as
     * possible. A displacement of 0 delivers fixes even when the device has not moved.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(1);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(1);

        mLocationRequest.setPriority(
                LocationRequest.PRIORITY_HIGH_ACCURACY);

        mLocationRequest.setSmallestDisplacement(0.0f);

        Logger.log("location request");

    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    @SuppressWarnings("MissingPermission")
    protected void startLocationUpdates() {
        // Without permission, the request is sent and this returns at once; the permission request
        // is asynchronous, so no updates start in this call.
        if (!checkLocationPermission()) {
            return;
        }

        //noinspection MissingPermission
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }

    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // Removal is skipped when the client is missing or not connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    /**
     * Returns true only when fine location is already granted. Both rationale branches send the
     * same request with code 9954 and return false.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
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
     * Each fix replaces the previous one; no history is kept.
     */
    @Override
    public void onLocationChanged(Location location) {
        // New location has now been determined
        mLastLocation = location;

        Logger.log("onLocationChanged()");
    }

    /**
     * createLocationRequest must run first because startLocationUpdates passes mLocationRequest to
     * the provider.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Logger.log("Location service connected");
        createLocationRequest();
        startLocationUpdates();

    }


    /**
     * Tries to reconnect at once; a successful reconnect runs onConnected again and restarts
     * updates.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Logger.log("Location service onConnectionSuspended");
        mGoogleApiClient.connect();
    }

    /**
     * The failure is only logged, so no updates arrive and mLastLocation keeps its last value.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.log("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Acts on a location settings check. Success starts updates. A resolvable problem opens the
     * system dialog with request code 1651. An unfixable one is only logged.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Logger.log("All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Logger.log("Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");
                // If the resolution intent cannot be sent, the error is logged and updates stay
                // off.
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(FarmerLandIFetchDetailsActivity.this, 1651);
                } catch (IntentSender.SendIntentException e) {
                    Logger.log("PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Logger.log("Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                break;
        }
    }
}

package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SyncFarmRegDataTask;
import com.fenvivio.ump.pc.tasks.sms.FarmerRegistrationSMSTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

/**
 * Screen that lists one farmer's land rows, shows their total acreage and pushes the farmer's
 * registration and land data to the server. It implements OnSMSReceiveListener so an SMS reply can
 * change the edit mode.
 */
public class FarmerLandDetailsActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private String _state;
    private String _district;
    private String _idProofNumber;
    private String _farmerId;

    private TextView txtTotalAcreage;

    private ArrayList<ModelLandDetails> _landDetails;

    private int _mode;

    private TextView titleTextView;
    private ImageButton btnPendingLand;
    private boolean IsLandDetials = false;
    private String _idProofType;
    private String _id;

    private AppPreferences preferences;
    private String farm_reg_msg_registered_en;
    private String msgToDisplay = "";

    /**
     * Uploads the farmer registration. On status 9051 the chain runs in order: store the returned
     * farmer id, queue ID images, then sync bank details (if given) or land details. Land rows
     * need the farmer id, so it must be saved before they are queued.
     */
    private void executeSyncProcess(final ModelFarmerRegistration _farmerRegistration, final ModelBankDetails modelBankDetails) {

        new SyncFarmRegDataTask(FarmerLandDetailsActivity.this,
                new RequestCallback() {

                    private ProgressDialog progressDialog;

                    @Override
                    public void onStart() {

                        progressDialog = new ProgressDialog(FarmerLandDetailsActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please wait...");
                        progressDialog.show();

                    }

                    @Override
                    public void onProgress(int bytesRead, int totalBytes) {

                    }

                    @Override
                    public void onError(final int statusCode, final String errorMessage) {

                        // Status 915 or -9999 resets the socket and retries once through
                        // RouteTask. That path's error handler has no branch for these codes, so a
                        // second such failure ends in a plain dialog rather than another retry.
                        if (statusCode == 915 || statusCode == -9999) {

                            // Reset the connection and retry through the route task
                            NetworkUtils.resetBusinessSocket();
                            executeSyncRouteProcess(_farmerRegistration, modelBankDetails);

                        } else if (statusCode == -45632) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title,
                                    errorMessage, "Retry",
                                    new AlertDialogListener() {

                                        @Override
                                        public void onConfirmed(boolean confirmed) {
                                            if (confirmed) {
                                                NetworkUtils.resetBusinessSocket();
                                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                                    executeSyncProcess(_farmerRegistration, modelBankDetails);
                                                } else if (preferences.getIsStateSMSRequired()) {
                                                    executeSMSSyncProcess(_farmerRegistration);
                                                } else {
                                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                                            R.string.str_farmer_land_details_en_title,
                                                            R.string.app_err_network_unavailable).show();
                                                }
                                            }
                                        }
                                    }).show();
                        } else if (statusCode == 542) {
                            // A literal "null" message is treated like an empty one, so the dialog
                            // does not print the word "null" before the logout notice.
                            String error = null;

                            if (!TextUtils.isEmpty(errorMessage) && !errorMessage.equalsIgnoreCase("null")) {
                                error = errorMessage;
                            } else {
                                error = "";
                            }
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                    R.string.app_name,
                                    (error + "\n LOGGING OUT OF APPLICATION..!!"),
                                    new AlertDialogListener() {

                                        @Override
                                        public void onConfirmed(boolean confirmed) {

                                            // The logout runs whatever the dialog result is. The
                                            // RouteTask handler below logs out only when
                                            // confirmed.
                                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                        }
                                    }).show();
                        } else {
                            try {
                                // A null errorMessage throws here; the catch below only logs it,
                                // so no dialog is shown in that case.
                                if (!TextUtils.isEmpty(errorMessage.trim())) {
                                    DialogUtils.getSimpleDialog(
                                            FarmerLandDetailsActivity.this,
                                            R.string.str_farmer_land_details_en_title,
                                            errorMessage).show();

                                } else {
                                    DialogUtils.getSimpleDialog(
                                            FarmerLandDetailsActivity.this,
                                            R.string.str_farmer_land_details_en_title,
                                            getResources().
                                                    getString(
                                                            R.string.app_err_incorrect_response_from_server
                                                    )).show();
                                }
                            } catch (Exception e) {
                                Logger.log(e);
                            }
                        }
                    }

                    @Override
                    public void onComplete(final Object resultData) {

                        // The progress dialog is dismissed before any follow-up dialog or task
                        // starts.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (null != resultData) {
                            // The result is a String array with the status at index 0. For 9051
                            // the farmer id is at index 4; for 901 it is at index 1.
                            String status = ((String[]) resultData)[0];

                            if (!TextUtils.isEmpty(status) && Integer.parseInt(status) == 9051) {

                                _farmerRegistration.setSynced(true);
                                _farmerRegistration.setIsHashed(true);
                                // The id is set on the model before insertOrUpdateFarmerDetails,
                                // so the stored row carries it and the image count query below
                                // reads it back through getFarmerTacId.
                                _farmerRegistration.setFarmerTacId(((String[]) resultData)[4]);
                                _farmerId = ((String[]) resultData)[4];

                                msgToDisplay = String.format(farm_reg_msg_registered_en,
                                        _farmerRegistration.getFirstName(),
                                        ((String[]) resultData)[4]);

                                try {

                                    DatabaseUtils.insertOrUpdateFarmerDetails(
                                            FarmerLandDetailsActivity.this,
                                            _farmerRegistration, false,
                                            _idProofNumber,
                                            _idProofType);

                                    // ID images are uploaded only when the document upload flag is
                                    // "U", and only if at least one matching image exists.
                                    if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                                        ArrayList<ModelLandImageItem> listImages = new ArrayList<>();

                                        int imageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(), "ID", _farmerRegistration.getFarmerTacId());

                                        if (imageCount > 0) {
                                            listImages = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, _farmerId, "ID");
                                            executeUploadImageTask(listImages);
                                        }
                                    }

                                    // When bank details exist, syncBankDetails takes over the rest
                                    // of the chain. Otherwise land details are synced straight
                                    // away.
                                    if (modelBankDetails != null) {
                                        modelBankDetails.setFarmerId(_farmerRegistration.getFarmerTacId());
                                        syncBankDetails(modelBankDetails, _farmerRegistration);
                                    } else {
                                        if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {

                                            ArrayList<ModelLandDetails> unSyncedLandDetails = new ArrayList<ModelLandDetails>();

                                            // Every row gets the new farmer id, but only rows that
                                            // are modified, not synced and not synced-and-modified
                                            // are queued. An empty queue is still passed on.
                                            for (ModelLandDetails landDetails : _landDetails) {
                                                landDetails.setFarmerId(_farmerId);
                                                if (!landDetails.getIsSyncedAndModified() && landDetails.isModified() && !landDetails.isSynced()) {
                                                    unSyncedLandDetails.add(landDetails);
                                                }
                                            }

                                            executeSyncLandDetailsProcess(true, unSyncedLandDetails);
                                        } else if (preferences.getIsStateSMSRequired()) {
                                            executeSMSSyncLandDetailsProcess();
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                                    R.string.str_farmer_land_details_en_title,
                                                    R.string.app_err_network_unavailable)
                                                    .show();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            } else if (!TextUtils.isEmpty(status)
                                    && Integer.parseInt(status) == 901) {

                                _farmerId = ((String[]) resultData)[1];
                            }
                        }
                    }
                },

                _idProofNumber, _idProofType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _farmerRegistration);
    }

    /**
     * Builds the same registration sync task but does not run it. RouteTask receives the task and
     * the registration and starts the sync itself. This callback shows no progress dialog and
     * never calls syncBankDetails; modelBankDetails is only passed on for a retry.
     */
    protected void executeSyncRouteProcess(final ModelFarmerRegistration _farmerRegistration, final ModelBankDetails modelBankDetails) {

        final SyncFarmRegDataTask task = new SyncFarmRegDataTask(FarmerLandDetailsActivity.this,
                new RequestCallback() {


                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int bytesRead, int totalBytes) {

                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {

                        if (statusCode == -45632) {
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title,
                                    errorMessage, "Retry",
                                    new AlertDialogListener() {

                                        @Override
                                        public void onConfirmed(boolean confirmed) {
                                            if (confirmed) {
                                                NetworkUtils.resetBusinessSocket();
                                                if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {
                                                    executeSyncProcess(_farmerRegistration, modelBankDetails);
                                                } else if (preferences.getIsStateSMSRequired()) {
                                                    executeSMSSyncProcess(_farmerRegistration);
                                                } else {
                                                    DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                                            R.string.str_farmer_land_details_en_title,
                                                            R.string.app_err_network_unavailable).show();
                                                }
                                            }
                                        }
                                    }).show();
                        } else if (statusCode == 542) {
                            String error = null;

                            if (!TextUtils.isEmpty(errorMessage) && !errorMessage.equalsIgnoreCase("null")) {
                                error = errorMessage;
                            } else {
                                error = "";
                            }
                            DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                    R.string.app_name,
                                    (error + "\n LOGGING OUT OF APPLICATION..!!"),
                                    new AlertDialogListener() {

                                        @Override
                                        public void onConfirmed(boolean confirmed) {

                                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                        }
                                    }).show();
                        } else {
                            try {
                                if (!TextUtils.isEmpty(errorMessage.trim())) {
                                    DialogUtils.getSimpleDialog(
                                            FarmerLandDetailsActivity.this,
                                            R.string.str_farmer_land_details_en_title,
                                            errorMessage).show();

                                } else {
                                    DialogUtils.getSimpleDialog(
                                            FarmerLandDetailsActivity.this,
                                            R.string.str_farmer_land_details_en_title,
                                            getResources().
                                                    getString(
                                                            R.string.app_err_incorrect_response_from_server
                                                    )).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onComplete(final Object resultData) {

                        if (null != resultData) {
                            String status = ((String[]) resultData)[0];

                            if (!TextUtils.isEmpty(status) && Integer.parseInt(status) == 9051) {

                                _farmerRegistration.setSynced(true);
                                _farmerRegistration.setIsHashed(true);
                                // Unlike the direct path, the tac id is not written onto the model
                                // here. getFarmerTacId in the image count query returns whatever
                                // the model already held.
                                _farmerId = ((String[]) resultData)[4];

                                msgToDisplay = String.format(farm_reg_msg_registered_en,
                                        _farmerRegistration.getFirstName(),
                                        ((String[]) resultData)[4]);

                                try {

                                    DatabaseUtils.insertOrUpdateFarmerDetails(FarmerLandDetailsActivity.this,
                                            _farmerRegistration, false, _idProofNumber, _idProofType);

                                    if (preferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                                        ArrayList<ModelLandImageItem> listImages = new ArrayList<>();

                                        int imageCount = DatabaseUtils.getImageCountByTypeDocumnetUploadFlag1(FarmerLandDetailsActivity.this, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(), "ID", _farmerRegistration.getFarmerTacId());

                                        if (imageCount > 0) {
                                            listImages = DatabaseUtils.getFarmerUnsyncedImagesByType(FarmerLandDetailsActivity.this, _farmerId, "ID");
                                            executeUploadImageTask(listImages);
                                        }
                                    }

                                    if (Utils.isNetworkAvailable(FarmerLandDetailsActivity.this)) {

                                        ArrayList<ModelLandDetails> unSyncedLandDetails = new ArrayList<ModelLandDetails>();

                                        for (ModelLandDetails landDetails : _landDetails) {
                                            landDetails.setFarmerId(_farmerId);
                                            if (!landDetails.getIsSyncedAndModified() && landDetails.isModified() && !landDetails.isSynced()) {
                                                unSyncedLandDetails.add(landDetails);
                                            }
                                        }

                                        executeSyncLandDetailsProcess(true, unSyncedLandDetails);
                                    } else if (preferences.getIsStateSMSRequired()) {
                                        executeSMSSyncLandDetailsProcess();
                                    } else {
                                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                                R.string.str_farmer_land_details_en_title,
                                                R.string.app_err_network_unavailable)
                                                .show();
                                    }
                                } catch (Exception e) {
                                }
                            } else if (!TextUtils.isEmpty(status) && Integer.parseInt(status) == 901) {

                                _farmerId = ((String[]) resultData)[1];
                            }
                        }
                    }
                },

                _idProofNumber, _idProofType);


        // RouteTask's own onComplete does nothing. Success is reported through the wrapped task's
        // callback above.
        new RouteTask(FarmerLandDetailsActivity.this, null, new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int bytesRead, int totalBytes) {

            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                try {
                    if (statusCode == 542) {
                        String error = null;
                        if (!TextUtils.isEmpty(errorMessage) && !errorMessage.equalsIgnoreCase("null")) {
                            error = errorMessage;
                        } else {
                            error = "";
                        }

                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                R.string.app_name,
                                (error + "\n LOGGING OUT OF APPLICATION..!!"),
                                new AlertDialogListener() {

                                    @Override
                                    public void onConfirmed(boolean confirmed) {
                                        // Here the logout happens only when the dialog is
                                        // confirmed.
                                        if (confirmed) {
                                            Utils.logoutFromApplication(FarmerLandDetailsActivity.this);
                                        }
                                    }
                                }).show();
                    } else {
                        if (!TextUtils.isEmpty(errorMessage.trim())) {
                            DialogUtils.getSimpleDialog(
                                    FarmerLandDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title, errorMessage).show();

                        } else {
                            DialogUtils.getSimpleDialog(
                                    FarmerLandDetailsActivity.this,
                                    R.string.str_farmer_land_details_en_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onComplete(Object resultData) {

            }
        }, task, _farmerRegistration)
                .executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        new Void[]{});
    }

    /**
     * Sends the registration by SMS when there is no network. Only the sent or failed outcome is
     * shown; onComplete does nothing.
     */
    private void executeSMSSyncProcess(ModelFarmerRegistration _farmerRegistration) {

        FarmerRegistrationSMSTask task = new FarmerRegistrationSMSTask(FarmerLandDetailsActivity.this,
                new OnSMSTaskListener() {

                    @Override
                    public void onSent() {
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                R.string.str_farmer_land_details_en_title,
                                "Farmer Registration Sent Successfully").show();
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                                R.string.str_farmer_land_details_en_title,
                                errorMessage).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new ModelFarmerRegistration[]{_farmerRegistration});
    }

    @Override
    public void onMessageReceive(int messageCode) {

        // Message code 9053 switches to mode 9398, the same mode used when editing a row that is
        // already synced.
        if (messageCode == 9053) {
            _mode = 9398;
        }

    }

    @Override
    public void onBackPressed() {
        // Leaves with result code 5123 and no data, so the caller can tell a back press from other
        // results.
        setResult(5123, null);
        finish();
    }

    /**
     * Sets up the custom title bar and the pending-land button. _farmerId must already be set,
     * because the button is shown only when the database holds pending details for that id.
     */
    private void setupActionBar() {

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_farm_land_details));

        getSupportActionBar().setCustomView(
                R.layout.layout_settings_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        titleTextView = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.layout_settings_title_bar_txt_title);
        titleTextView.setText("Land Details");

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));

        btnPendingLand = ((ImageButton) findViewById(R.id.btn_modify_Land));

        IsLandDetials = DatabaseUtils.isPendingLandDetails(FarmerLandDetailsActivity.this, _farmerId);

        if (IsLandDetials) {
            btnPendingLand.setVisibility(View.VISIBLE);
        } else {
            btnPendingLand.setVisibility(View.GONE);
        }

        btnPendingLand.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final String fipn = _idProofNumber;
                        final String fipt = _idProofType;

                        Intent _intent = new Intent(FarmerLandDetailsActivity.this, PendingFarmerLandDetailsActivity.class);
                        // The pending rows are looked up again at click time, so the screen always
                        // receives the current data. Its result comes back under request code
                        // 5612.
                        _intent.putExtra("_obj", DatabaseUtils.getpendingLandDetails(FarmerLandDetailsActivity.this, _farmerId));
                        _intent.putExtra("_fipn", fipn);
                        _intent.putExtra("_id", _id);
                        _intent.putExtra("_fipt", fipt);
                        _intent.putExtra("_state", _state);
                        _intent.putExtra("_district", _district);
                        _intent.putExtra("_ftacid", _farmerId);

                        startActivityForResult(_intent, 5612);
                    }
                });

    }

    /**
     * Opens the row for editing under request code 8764. A synced row sets mode 9398 and an
     * unsynced row sets 937. Rows that are neither synced nor synced-and-modified go to the input
     * screen with that mode. All others go to the modify screen, which always gets mode 937.
     */
    public void performEditFromDialog(ModelLandDetails landDetails, int position) {


        if (landDetails != null) {
            if (landDetails.isSynced()) {
                _mode = 9398;
            } else {
                _mode = 937;
            }
        }

        // Row states decide the screen: a never-uploaded row is edited in full, while an uploaded
        // or modified row uses the modify screen.
        if (!landDetails.isSynced() && !landDetails.getIsSyncedAndModified()) {
            Intent _intent = new Intent(FarmerLandDetailsActivity.this, FarmerLandInputDetailsActivity.class);
            Bundle args = new Bundle();

            args.putString("_state", _state);
            args.putString("_district", _district);
            args.putString("_fipt", _idProofType);
            args.putString("_fipn", _idProofNumber);
            args.putString("_ftacid", _farmerId);
            args.putString("_id", _id);
            args.putInt("_mode", _mode);
            args.putInt("_position", position);
            args.putSerializable("_value", landDetails);
            args.putString("IsPendingLand", "NO");
            _intent.putExtras(args);

            startActivityForResult(_intent, 8764);
        } else {
            Intent _intent = new Intent(FarmerLandDetailsActivity.this, FarmerLandModifyDetailsActivity.class);
            Bundle args = new Bundle();

            args.putString("_state", _state);
            args.putString("_district", _district);
            args.putString("_fipt", _idProofType);
            args.putString("_fipn", _idProofNumber);
            args.putString("_ftacid", _farmerId);
            args.putString("_id", _id);
            args.putInt("_mode", 937);
            args.putInt("_position", position);
            args.putSerializable("_value", landDetails);
            args.putString("IsPendingLand", "NO");
            _intent.putExtras(args);

            startActivityForResult(_intent, 8764);
        }

    }

    /**
     * Reloads the rows from the database, replaces _landDetails with them and shows their total
     * area to three decimals, for example 1.5 + 2.25 shows as "3.750". String.format uses the
     * default locale, so the decimal separator can be a comma. An empty list shows "0.000".
     */
    private ArrayList<ModelLandDetails> getLandDetails() {

        _landDetails = DatabaseUtils.getFarmerLandDetails(
                FarmerLandDetailsActivity.this, _idProofNumber, _idProofType, _farmerId);

        Double totalAcreage = 0.0d;

        for (ModelLandDetails landDetails : _landDetails) {
            totalAcreage += landDetails.getArea();
        }

        txtTotalAcreage.setText(String.format("%.3f", totalAcreage));

        return _landDetails;
    }

    /**
     * Rows known to the server (synced or synced-and-modified) go through
     * excecuteDeleteLandDetails. Rows that exist only locally are deleted from the database by
     * their full key and confirmed with a dialog. refreshAdapter runs in every case, including a
     * null row.
     */
    public void performDeleteLandDetail(ModelLandDetails landDetails, int position) {

        if (landDetails != null) {
            if (landDetails.isSynced() || landDetails.getIsSyncedAndModified()) {
                excecuteDeleteLandDetails(landDetails);
            } else {
                // The delete key is survey number, commodity, farmer id, state, district, taluka
                // and season together, so rows that differ in any one of these are kept.
                DatabaseUtils
                        .deleteFarmerLandDetail(this, _idProofNumber,
                                _idProofType, landDetails.getSurveyNo(), landDetails.getCommodity(), _farmerId, landDetails.getState(), landDetails.getDistrict(), landDetails.getTaluka(), landDetails.getSeasonId());
                DialogUtils.getSimpleDialog(FarmerLandDetailsActivity.this,
                        R.string.str_farmer_land_details_en_title,
                        getResources()
                                .getString(
                                        R.string.str_land_details_deleted)).show();
            }
        }

        refreshAdapter();
    }
}

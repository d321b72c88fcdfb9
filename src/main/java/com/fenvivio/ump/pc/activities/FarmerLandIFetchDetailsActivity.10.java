/*
 * Captures a farmer's land details. The land area can be built from several unit-of-measure
 * entries, each converted by a factor read from the local database. Saving starts by sending the
 * farmer's caste category through CastCategoryDetailsTask. Only when that task returns transcode
 * 9063 and the user confirms does the activity update the farmer's category and ID proof, hash the
 * owner's document number once, take the next land serial number and write a ModelLandDetails
 * record. The mode field decides whether that record is new and unsynced or built from the loaded
 * landDetails, and a successful save finishes the activity with result code 9423.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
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
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCastDetails;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelUOM;
import com.fenvivio.ump.pc.tasks.sms.CastCategoryDetailsTask;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;

/**
 * Activity that is also registered as a Google API client connection callback, a
 * connection-failure listener, a location-settings result callback and a location-update listener.
 */
public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>,
        LocationListener
{
    //UI Elements
    private EditText edtOwnerName, edtLandArea, edtOwnerIDNumber, edtOwnerMobileNumber;
    /**
     * The survey number is a TextView, so it is displayed rather than typed here. Its text is
     * trimmed before saving in the new-record branch but stored as-is in the edit branch.
     */
    private TextView edtSurNo;
    private EditText edtForestSrNo, edtForestFileNo, edtForestPlotNo;
    private RadioGroup radGrpOwnerIDType,radGrpIsForestLand;
    private Spinner spnLandType, spnCommodity;
    private ImageButton btnSave;
    private EditText etdAadharNo01,etdAadharNo02,etdAadharNo03;

    /**
     * Becomes true once the owner's document number has been hashed by this activity instance.
     * Every later save reuses landDetails.getOwnerDocNo() instead of hashing the raw field text
     * again.
     */
    private boolean ishashed=false;

    //Model Objects

    private String id;
    /**
     * Key of the farmer being edited: passed to updateFarmerDetails, used to look up the last land
     * serial number, and set on every saved land record.
     */
    private String farmerId;
    /**
     * ID proof type and number used only when a new land record is built (mode 93847). The edit
     * branch takes both values from landDetails instead.
     */
    private String idProofType;
    private String idProofNo;
    /**
     * Land record being edited. The edit branch reads its ID proof, sync flag, hash flag and
     * created date, and every save after the first reads its stored owner document number.
     */
    private ModelLandDetails landDetails;

    /**
     * Variable to store the operational mode
     */
    private int mode;

    //Others
    private AppPreferences pref;
    /**
     * Table row holding the unit-of-measure entries; it is hidden when the database returns no UOM
     * list at all.
     */
    private TableRow tblUOM;
    /**
     * Display names for the category spinner. Index 0 is the "-Select-" placeholder, so the name
     * at position i+1 matches farmerCategoryList entry i.
     */
    private final ArrayList<String> farmerCategoryNameList = new ArrayList<>();

    /**
     * Location codes copied onto every land record this activity saves, in both the new and the
     * edit branch.
     */
    private String stateCode, districtCode, talukaCode;


    /**
     * Builds one input row per unit of measure configured for the given commodity and land type.
     * Each row's value is multiplied by its conversion factor, and the combined result is written
     * into edtLandArea, which becomes read-only while such rows exist.
     */
    private void setLandInputFields(String commodity, String landType){
        // A single DecimalFilter instance, set with setDigits(3), is shared by the main area field
        // and every UOM row.
        final DecimalFilter filter= new DecimalFilter();
        filter.setDigits(3);
        edtLandArea.setFilters(new InputFilter[] { filter});

        ArrayList<String> uomVals=new ArrayList<>();
        // A null result hides the whole UOM table row. An empty list keeps the row visible but
        // hides the entry layout.
        ArrayList<ModelUOM> uomList = DatabaseUtils.getUOMList(FarmerLandIFetchDetailsActivity.this, commodity, landType);
        if (uomList != null) {
            tblUOM.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_farmer_additional_info_UOM);
            // Rows from an earlier call are removed first, so calling this again for another
            // commodity or land type does not stack duplicate entries.
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.VISIBLE);
            if (uomList != null && uomList.size() > 0){
                //Disable editing of Field Area when UOM is present
                edtLandArea.setFocusable(false);
                for (int index = 0; index < uomList.size(); index++) {
                    // Each row gets a slot preset to "0" before its watcher exists. Every index a
                    // watcher later replaces is therefore already present, and the total counts
                    // untouched rows as zero.
                    uomVals.add("0");
                    ModelUOM uom = uomList.get(index);
                    //get conversion factor
                    final double  conversionFactor= DatabaseUtils.getUOMConversionFactorFromKey(FarmerLandIFetchDetailsActivity.this, uom.getUom());
                    // The row view's id is set to its loop index. The watcher reads it back
                    // through v.getId() to know which slot of uomVals belongs to this row.
                    View v = LayoutInflater.from(FarmerLandIFetchDetailsActivity.this).
                            inflate(R.layout.layout_farmer_land_uom_dialog_view, null);
                    v.setId(index);
                    final EditText _edtlandarea=(EditText) v.findViewById(R.id.layout_farmer_additional_info_edt_land_area);
                    _edtlandarea.setFilters(new InputFilter[] { filter });
                    TextView txt_land_uom = (TextView) v.findViewById(R.id.layout_farmer_additional_info_txt_land_uom);
                    txt_land_uom.setText(uom.getUom());

                    _edtlandarea.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable text) {
                            // Recomputes this row's converted value on every edit. Inserting at
                            // currentId and then removing currentId+1 replaces exactly that slot
                            // and keeps the list the same length as the number of rows.
                            String txtValue = _edtlandarea.getText().toString();
                            int currentId = v.getId();
                            if (!TextUtils.isEmpty(txtValue)) {
                                if (!txtValue.endsWith(".")){
                                    double val = Double.parseDouble(_edtlandarea.getText().toString()) * conversionFactor;
                                    // Example: with uomVals ["0","0"], row 1 holding "2.5" and a
                                    // conversion factor of 4, val is 10.0. Adding at index 1 gives
                                    // ["0","10.0","0"], and the removal on the next line leaves
                                    // ["0","10.0"].
                                    uomVals.add(currentId, ""+val);
                                    uomVals.remove(currentId+1);
                                } else {
                                    // Text ending in a decimal point, such as "12.", counts as 0.0
                                    // until a digit follows it.
                                    uomVals.add(currentId, ""+0.0d);
                                    uomVals.remove(currentId+1);
                                }
                            } else {
                                // A cleared field resets its slot to 0.0 rather than keeping the
                                // last converted value.
                                uomVals.add(currentId, ""+0.0d);
                                uomVals.remove(currentId+1);
                            }
                            if (uomVals != null){
                                // The slot values are passed to Utils.getUomTotal, and the result
                                // replaces the text of the non-focusable main area field.
                                edtLandArea.setText(""+Utils.getUomTotal(uomVals));
                            }
                        }
                    });

                    // In mode 9398 the save button is hidden. In any other mode it is shown. The
                    // row field is disabled either way.
                    if (mode == 9398){
                        _edtlandarea.setEnabled(false);
                        btnSave.setVisibility(View.INVISIBLE);
                    } else {
                        _edtlandarea.setEnabled(false);
                        btnSave.setVisibility(View.VISIBLE);
                    }
                    linearLayout.addView(v);
                }
            } else {
                // A non-null but empty UOM list leaves the table row visible and hides only the
                // entry layout. The main area field stays focusable in this case.
                linearLayout.setVisibility(View.GONE);
            }
            linearLayout.invalidate();
        } else {
            tblUOM.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the spinner name list from the categories stored for the current instance ID. Names
     * are appended to whatever the list already holds, and the placeholder is put in front last.
     */
    private void loadFarmerCategory() {
        // Replaces the field declared just below this method with the categories read for
        // pref.getInstanceID().
        farmerCategoryList = DatabaseUtils.getFarmerCategory(this, pref.getInstanceID());
        for (int index = 0; index < farmerCategoryList.size(); index++) {
            farmerCategoryNameList.add(farmerCategoryList.get(index).getCategoryName());
        }
        // Inserting "-Select-" at index 0 shifts every category name up by one position.
        farmerCategoryNameList.add(0, "-Select-");
    }

    private ArrayList<ModelCategory> farmerCategoryList = new ArrayList<>();

    /**
     * Sends the caste category and ID proof to the server. The farmer and land records are saved
     * only from inside the task's success callback, so nothing is written locally unless the
     * request succeeds and the user confirms the dialog.
     */
    public void castCategory(String farmerTacID, String category, String commodity, String state, String proofType, String ProofNo) {
        // The task receives its arguments as this untyped list, in the fixed order TAC ID,
        // category, commodity, state, proof type, proof number.
        ArrayList pList = new ArrayList<>();
        pList.add(farmerTacID);
        pList.add(category);
        pList.add(commodity);
        pList.add(state);
        pList.add(proofType);
        pList.add(ProofNo);
        // The task runs on AsyncTask.THREAD_POOL_EXECUTOR, and pList is its only argument.
        new CastCategoryDetailsTask(this, new RequestCallback() {
            // A new progress dialog is created for each request and closed in onComplete.
            final ProgressDialog progressDialog = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);
            @Override
            public void onStart() {
                // The dialog cannot be cancelled, so the user cannot leave the screen while the
                // request is running.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
            }

            @Override
            public void onProgress(int currentValue, int maxValue) {
                //nothing
            }

            @Override
            public void onError(int error, String reason) {
                // Codes 915 and -9999 trigger an automatic retry through executeRouteCastCategory
                // with the same arguments, but only when a network is available.
                if (error == 915 || error == -9999) {  //User needs to retry the task
                    // The business socket is reset before the retry, so the next attempt does not
                    // go through the connection that just failed.
                    NetworkUtils.resetBusinessSocket();
                    if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                        executeRouteCastCategory(farmerTacID, category, commodity, state, proofType, ProofNo);
                    } else {
                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                R.string.str_farmer_land_details_en_lbl_land_details,
                                R.string.app_err_network_unavailable).show();
                    }
                } else if (error == 542) {//User is logged out
                    // Code 542 shows the server's reason with a logout notice. Confirming the
                    // dialog calls Utils.logoutFromApplication.
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                            R.string.app_name, reason +
                                    "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
                                }
                            }).show();
                } else if (error == -45632) {
                    // Code -45632 lets the user choose whether to retry. Only the positive button
                    // resets the socket and runs the task again. Any other code just shows the
                    // reason.
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                            R.string.str_create_gate_entry_en_lot_collection_title, reason,
                            "Retry", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isBtnPositive) {
                                    if (isBtnPositive) {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(FarmerLandIFetchDetailsActivity.this)) {
                                            executeRouteCastCategory(farmerTacID, category, commodity, state, proofType, ProofNo);
                                        } else {
                                            DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                    R.string.str_farmer_land_details_en_title,
                                                    R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();
                } else
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                            R.string.str_farmer_land_details_en_title, reason).show();
            }

            @Override
            public void onComplete(Object result) {
                // The dialog is dismissed before the result is checked, so it closes on success
                // and on any other result.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only a ModelCastDetails with transcode 9063 leads to saving. Any other result,
                // or null, ends the flow after the dialog closes, and nothing is written.
                if (result != null && ((ModelCastDetails) result).getTranscode() == 9063) {
                    DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Cast category added sucessfully", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isBtnPositive) {
                            if (isBtnPositive) {

                                // Both stay empty when no category was passed or the stored
                                // category has a null code or name. The farmer record is then
                                // updated with empty strings.
                                String categoryName = "", categoryCode = "";
                                if (!TextUtils.isEmpty(category)) {
                                    ModelCategory modelCategory = DatabaseUtils.getFarmerCategory(FarmerLandIFetchDetailsActivity.this, pref.getInstanceID(), category);
                                    if (modelCategory.getCategoryCode() != null && modelCategory.getCategoryName() != null) {
                                        categoryCode = modelCategory.getCategoryCode();
                                        categoryName = modelCategory.getCategoryName();
                                    }
                                }

                                // Only the category and ID proof fields are set on this model
                                // before it is passed to updateFarmerDetails for farmerId.
                                ModelFarmerRegistration modelFarmerRegistration = new ModelFarmerRegistration();
                                modelFarmerRegistration.setCategoryCode(categoryCode);
                                modelFarmerRegistration.setCategoryName(categoryName);
                                modelFarmerRegistration.setIdProofType(proofType);
                                modelFarmerRegistration.setIdProofNumber(ProofNo);
                                // A FarmerAlreadyExistsException is printed and otherwise ignored,
                                // so the land record is still saved afterwards.
                                try {
                                    DatabaseUtils.updateFarmerDetails(FarmerLandIFetchDetailsActivity.this, modelFarmerRegistration, farmerId);
                                } catch (FarmerAlreadyExistsException e) {
                                    e.printStackTrace();
                                }

                                String OwnerDocNo = "";
                                String OwnerDocType = "";
                                String rawOwnerDocNo = "";
                                // For the Aadhaar option the three split fields are joined in
                                // order and typed "AD". Any other choice takes the single ID field
                                // and types it "ID".
                                if (radGrpOwnerIDType.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar) {
                                    rawOwnerDocNo = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString();
                                    OwnerDocType = "AD";
                                } else {
                                    rawOwnerDocNo = edtOwnerIDNumber.getText().toString();
                                    OwnerDocType = "ID";
                                }

                                // The raw number is hashed only on the first save. Later saves
                                // reuse landDetails.getOwnerDocNo(), so the same hash is used for
                                // both the serial-number lookup and the stored record.
                                if (ishashed == false) {
                                    OwnerDocNo = Utils.getHashedText(FarmerLandIFetchDetailsActivity.this, rawOwnerDocNo);
                                    ishashed = true;
                                } else
                                    OwnerDocNo = landDetails.getOwnerDocNo();

                                // isForestLand is true only when the "yes" button of the
                                // forest-land group is checked. No selection counts as false.
                                boolean isForestLand = false;
                                if (radGrpIsForestLand.getCheckedRadioButtonId() == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes)
                                    isForestLand = true;



                                // Mode 93847 builds a new record. Every other mode rebuilds the
                                // record from the loaded landDetails.
                                if (mode == 93847) {
                                    ModelLandDetails modelLandDetails = null;
                                    try {
                                        int lastLandSerNumber = DatabaseUtils.getLastFarmerLandSerialNumber(FarmerLandIFetchDetailsActivity.this,
                                                OwnerDocType,
                                                OwnerDocNo,
                                                farmerId);
                                        // The next serial continues from the last one stored for
                                        // this farmer and owner document. For example, a last
                                        // serial of 3 gives 4.
                                        int landSerialNumber = lastLandSerNumber + 1;
                                        // New records always start unsynced and marked as hashed,
                                        // and their created date is set to the current date.
                                        modelLandDetails = new ModelLandDetails(
                                                idProofNo,
                                                edtSurNo.getText().toString().trim(),
                                                Double.parseDouble(edtLandArea.getText().toString()),
                                                spnLandType.getSelectedItem().toString(),
                                                edtOwnerName.getText().toString(),
                                                OwnerDocType,
                                                OwnerDocNo,
                                                false,
                                                idProofType,
                                                spnCommodity.getSelectedItem().toString(),
                                                edtOwnerMobileNumber.getText().toString(), true)
                                                .setIsHashed(true)
                                                .setFarmerId(farmerId)
                                                .setForestLand(isForestLand)
                                                .setForestSerialNumber(edtForestSrNo.getText().toString())
                                                .setFileNumber(edtForestFileNo.getText().toString())
                                                .setPlotNumber(edtForestPlotNo.getText().toString())
                                                .setCreatedDate(Utils.getSQLiteDate(Utils.getDate()))
                                                .setLandRecordSerialNumber(landSerialNumber)
                                                .setState(stateCode)
                                                .setDistrict(districtCode)
                                                .setTaluka(talukaCode);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The success dialog appears only if the write returns
                                        // without an exception. A failure here is only logged,
                                        // with no message to the user.
                                        DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandIFetchDetailsActivity.this, modelLandDetails);
                                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                R.string.str_farmer_land_details_en_title,
                                                FarmerLandIFetchDetailsActivity.this.getResources().getString(
                                                        R.string.str_farmer_land_details_en_msg_data_save_success),
                                                new AlertDialogListener() {
                                                    @Override
                                                    public void onConfirmed(boolean isBtnPositive) {
                                                        // Confirming the success dialog returns result code
                                                        // 9423 to the caller and closes the activity.
                                                        setResult(9423, null);
                                                        finish();
                                                    }
                                                }).show();

                                    } catch (Exception e) {
                                        Logger.log(e);
                                    }
                                } else {

                                    // Edit branch: the record keeps the loaded record's ID proof,
                                    // sync flag and hash flag, and takes its other values from the
                                    // current fields.
                                    ModelLandDetails modelLandDetails = null;
                                    try {
                                        int lastLandSerNumber = DatabaseUtils.getLastFarmerLandSerialNumber(FarmerLandIFetchDetailsActivity.this,
                                                OwnerDocType,
                                                OwnerDocNo,
                                                farmerId);
                                        int landSerialNumber = lastLandSerNumber + 1;
                                        // A new serial number is still computed here from the last
                                        // stored serial plus one. The created date is kept unless
                                        // the loaded one is empty, in which case today's date is
                                        // used.
                                        modelLandDetails = new ModelLandDetails(
                                                landDetails.getIDProofNo(),
                                                edtSurNo.getText().toString(),
                                                Double.parseDouble(edtLandArea.getText().toString()),
                                                spnLandType.getSelectedItem().toString(),
                                                edtOwnerName.getText().toString(),
                                                OwnerDocType,
                                                OwnerDocNo,
                                                landDetails.isSynced(),
                                                landDetails.getiDProofType(),
                                                spnCommodity.getSelectedItem().toString(),
                                                edtOwnerMobileNumber.getText().toString(), true)
                                                .setIsHashed(landDetails.getIsHashed())
                                                .setFarmerId(farmerId)
                                                .setForestLand(isForestLand)
                                                .setForestSerialNumber(edtForestSrNo.getText().toString())
                                                .setFileNumber(edtForestFileNo.getText().toString())
                                                .setPlotNumber(edtForestPlotNo.getText().toString())
                                                .setLandRecordSerialNumber(landSerialNumber)
                                                .setState(stateCode)
                                                .setDistrict(districtCode)
                                                .setTaluka(talukaCode)
                                                .setCreatedDate(TextUtils.isEmpty(landDetails.getCreatedDate()) ? Utils.getSQLiteDate(Utils.getDate()) : landDetails.getCreatedDate());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The same insert-or-update call as the new-record branch
                                        // writes the rebuilt record.
                                        DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandIFetchDetailsActivity.this, modelLandDetails);
                                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                R.string.str_farmer_land_details_en_title,
                                                FarmerLandIFetchDetailsActivity.this.getResources().getString(
                                                        R.string.str_farmer_land_details_en_msg_data_save_success),
                                                new AlertDialogListener() {
                                                    @Override
                                                    public void onConfirmed(boolean isBtnPositive) {
                                                        setResult(9423, null);
                                                        finish();
                                                    }
                                                }).show();

                                    } catch (Exception e) {
                                        Logger.log(e);
                                        // Unlike the new-record branch, a failed write here also
                                        // shows the exception message in a dialog.
                                        DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this,
                                                R.string.str_farmer_land_details_en_title,
                                                e.getMessage()
                                                ).show();
                                    }
                                }
                            }
                        }
                    }).show();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pList);
    }
}

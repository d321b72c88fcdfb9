/*
 * Sends a farmer's cast category and ID proof to the server, then saves the land form into the
 * local database once the server accepts it. executeRouteCastCategory wraps a
 * CastCategoryDetailsTask in a RouteTask on the serial executor. When the result carries transcode
 * 9063 and the user confirms, the farmer row is updated and a land record is built from the form
 * widgets and saved. The form widgets, location codes, mode and landDetails are fields read inside
 * those callbacks. freezUi locks the form, and the permission handler resumes or re-requests the
 * camera flow for document photos.
 */
package com.fenvivio.ump.pc.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCastDetails;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.sms.CastCategoryDetailsTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;

/**
 * Besides the activity itself, it receives Play services connection, location-settings result and
 * location updates through the implemented interfaces.
 */
public class FarmerLandIFetchDetailsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, LocationListener{
	/**
	 * Supplies the instance ID used to look up the farmer category after a successful server
	 * response.
	 */
	private AppPreferences pref;
	
	private Spinner spnCommodity;
	private Spinner spnSeason_Id;
	private Spinner spnLandType;
	private AutoCompleteTextView edtState;
	private AutoCompleteTextView edtDistrict;
	private AutoCompleteTextView edtTaluka;
	private EditText edtOwnerName;
	private EditText edtOwnerIDNumber;
	private EditText edtOwnerMobileNumber;
	private EditText etdAadharNo01;
	private EditText etdAadharNo02;
	private EditText etdAadharNo03;
	private EditText edtForestSrNo;
	private EditText edtForestFileNo;
	private EditText edtForestPlotNo;
	private TextView edtSurNo;
	private EditText edtLandArea;

	/**
	 * farmerId keys both the farmer row that gets updated and every land record saved here;
	 * idProofNo is copied into new land records.
	 */
	private String id, farmerId, idProofType, idProofNo;
	/**
	 * Passed to takeFarmerDocumentPhoto once camera permission request 200 is granted.
	 */
	private String imageType;
	/**
	 * Existing record being edited; it supplies the proof number, sync flag, hashed flag and
	 * created date in the edit branch, and the owner document number after the first hash.
	 */
	private ModelLandDetails landDetails;
	/**
	 * The value 93847 selects the new-record branch when saving; any other value edits
	 * landDetails.
	 */
	private int mode;
	/**
	 * Written as state, district and taluka into every saved land record, in both branches.
	 */
	private String stateCode, districtCode, talukaCode;
	private RadioGroup radGrpOwnerIDType, radGrpIsForestLand;
	/**
	 * Set after the first confirmed save so that later confirmations reuse
	 * landDetails.getOwnerDocNo() instead of hashing the typed ID again.
	 */
	private boolean ishashed = false;



	/**
	 * The six arguments are sent positionally in this order; the task is not executed here but
	 * handed with params to RouteTask.
	 */
	private void executeRouteCastCategory(final String pCastCode, final String cat_code, final String pCastNo, final String pCastsubNo, final String pAadharOrId, final String pAadharOrIdNo){
		ArrayList<String> params = new ArrayList<String>();
		params.add(pCastCode);
		params.add(cat_code);
		params.add(pCastNo);
		params.add(pCastsubNo);
		params.add(pAadharOrId);
		params.add(pAadharOrIdNo);
		CastCategoryDetailsTask task = new CastCategoryDetailsTask(FarmerLandIFetchDetailsActivity.this, new RequestCallback() {
			
			// Created together with the callback, shown in onStart and dismissed only in
			// onComplete.
			ProgressDialog pdg = new ProgressDialog(FarmerLandIFetchDetailsActivity.this);
			
			@Override
			public void onStart() {
				pdg.setCancelable(false);
				pdg.setMessage("Please Wait...");
				pdg.show();
			}
			
			@Override
			public void onProgress(int percent, int total) {}
			
			@Override
			public void onError(int errorno, String error) {
				// The Retry confirmation only resets the business socket; the request is not
				// re-sent from here.
				if (errorno == -45632){
					DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_lbl_land_details, error, "Retry", new AlertDialogListener() {
						@Override
						public void onConfirmed(boolean confirmed) {
							if (confirmed) {
								NetworkUtils.resetBusinessSocket();

							}
						}
					}).show();
				}
				else if (errorno == 542) {
					// Logs out on any button press, whether confirmed is true or false.
					DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
						@Override
						public void onConfirmed(boolean confirmed) {
							Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
						}
					}).show();
				}
				else {
					DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_lbl_land_details, error).show();
				}
			}
			
			@Override
			public void onComplete(Object results) {
				if(pdg != null){
					if(pdg.isShowing()){
						pdg.dismiss();
					}
				}	
				
				// A null result, or any transcode other than 9063, ends the flow without a dialog.
				if(results != null){
					ModelCastDetails mod = (ModelCastDetails)results;
					if(mod.getTranscode() == 9063){
						DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, "Cast category added sucessfully", new AlertDialogListener() {
							
							@Override
							public void onConfirmed(boolean confirmed) {
								if (confirmed) {
									// Category code and name stay empty strings when cat_code is
									// empty or the lookup returns a null code or name.
									String categoryName = "", categoryCode = "";
									if (!TextUtils.isEmpty(cat_code)){
										ModelCategory rs = DatabaseUtils.getFarmerCategory(FarmerLandIFetchDetailsActivity.this, pref.getInstanceID(), cat_code);
										if (rs.getCategoryCode() != null && rs.getCategoryName() != null){
											categoryCode = rs.getCategoryCode();
											categoryName = rs.getCategoryName();
										}
									}
									ModelFarmerRegistration regFarmer = new ModelFarmerRegistration();
									regFarmer.setCategoryCode(categoryCode);
									regFarmer.setCategoryName(categoryName);
									regFarmer.setIdProofType(pAadharOrId);
									regFarmer.setIdProofNumber(pAadharOrIdNo);
									// A FarmerAlreadyExistsException is only printed, and the land
									// save below still runs.
									try {
										DatabaseUtils.updateFarmerDetails(FarmerLandIFetchDetailsActivity.this, regFarmer, FarmerLandIFetchDetailsActivity.this.farmerId);
									} catch (FarmerAlreadyExistsException e1) {
										e1.printStackTrace();
									}

									String idNumber, idType;

									// With Aadhaar selected, the three boxes are concatenated, so
									// "1234", "5678" and "9012" give "123456789012" with type
									// "AD"; otherwise the single ID field is used with type "ID".
									int selectedId = FarmerLandIFetchDetailsActivity.this.radGrpOwnerIDType.getCheckedRadioButtonId();
									if (selectedId == R.id.layout_farmer_additional_info_land_det_req_radio_btn_aadhar) {
										idNumber = etdAadharNo01.getText().toString() + etdAadharNo02.getText().toString() + etdAadharNo03.getText().toString();
										idType = "AD";
									} else {
										idNumber = edtOwnerIDNumber.getText().toString();
										idType = "ID";
									}

									//Generate Hash and store in DB.
									if (ishashed == false) {
										idNumber = Utils.getHashedText(FarmerLandIFetchDetailsActivity.this, idNumber);
										ishashed = true;
									}
									else
									{
										idNumber = landDetails.getOwnerDocNo();
									}


									// Forest land is true only when the Yes button is checked;
									// nothing checked counts as not forest land.
									boolean isForestLand = false;
									selectedId = radGrpIsForestLand.getCheckedRadioButtonId();
									if(selectedId == R.id.layout_farmer_additional_info_land_det_req_radio_grp_is_forest_land_yes){
										isForestLand = true;
									}

									// Both branches compute the record serial as the last stored
									// serial plus one for this ID type, number and farmer, so a
									// last serial of 3 saves serial 4.
									if (mode == 93847) {

										int serialNo = 0;
										ModelLandDetails saveData = null;
										try {
											serialNo = DatabaseUtils.getLastFarmerLandSerialNumber(FarmerLandIFetchDetailsActivity.this, idType, idNumber, FarmerLandIFetchDetailsActivity.this.farmerId);
											// A new record is stored as unsynced and hashed, with
											// today's date; a non-numeric land area makes
											// parseDouble throw, which lands in the catch and
											// leaves saveData null.
											saveData = new ModelLandDetails(FarmerLandIFetchDetailsActivity.this.idProofNo, edtSurNo.getText().toString().trim(),Double.parseDouble(edtLandArea.getText().toString()),spnLandType.getSelectedItem().toString(),edtOwnerName.getText().toString(), idType, idNumber, false, idProofType,spnCommodity.getSelectedItem().toString(),edtOwnerMobileNumber.getText().toString(),true).setIsHashed(true).setFarmerId(FarmerLandIFetchDetailsActivity.this.farmerId).setForestLand(isForestLand).setForestSerialNumber(edtForestSrNo.getText().toString()).setFileNumber(edtForestFileNo.getText().toString()).setPlotNumber(edtForestPlotNo.getText().toString()).setCreatedDate(Utils.getSQLiteDate(Utils.getDate())).setLandRecordSerialNumber(serialNo + 1).setState(stateCode).setDistrict(districtCode).setTaluka(talukaCode);
										} catch (Exception e) {
											e.printStackTrace();
										}


										try {
											DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandIFetchDetailsActivity.this, saveData);
											DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.str_farmer_land_details_en_msg_data_save_success), new AlertDialogListener() {

												@Override
												public void onConfirmed(boolean confirmed) {
													// Result code 9423 tells the calling activity that
													// land details were saved.
													FarmerLandIFetchDetailsActivity.this.setResult(9423, null);
													FarmerLandIFetchDetailsActivity.this.finish();
												}
											}).show();
										} catch (Exception bex) {
											Logger.log(bex);
										}

									} else {
										ModelLandDetails saveData = null;
										try {
											int serialNo = DatabaseUtils.getLastFarmerLandSerialNumber(FarmerLandIFetchDetailsActivity.this, idType, idNumber, FarmerLandIFetchDetailsActivity.this.farmerId);
											// The edit branch keeps the stored proof number, sync
											// flag and hashed flag; it keeps the created date when
											// present and otherwise uses today's date.
											saveData = new ModelLandDetails(landDetails.getIDProofNo(), edtSurNo.getText().toString(),Double.parseDouble(edtLandArea.getText().toString()),spnLandType.getSelectedItem().toString(),edtOwnerName.getText().toString(), idType, idNumber, landDetails.isSynced(), landDetails.getiDProofType(),spnCommodity.getSelectedItem().toString(),edtOwnerMobileNumber.getText().toString(),true).setIsHashed(landDetails.getIsHashed()).setFarmerId(FarmerLandIFetchDetailsActivity.this.farmerId).setForestLand(isForestLand).setForestSerialNumber(edtForestSrNo.getText().toString()).setFileNumber(edtForestFileNo.getText().toString()).setPlotNumber(edtForestPlotNo.getText().toString()).setLandRecordSerialNumber(serialNo + 1).setState(stateCode).setDistrict(districtCode).setTaluka(talukaCode).setCreatedDate(!TextUtils.isEmpty(landDetails.getCreatedDate())? landDetails.getCreatedDate():Utils.getSQLiteDate(Utils.getDate()));
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											DatabaseUtils.insertOrUpdateFarmerLandDetails(FarmerLandIFetchDetailsActivity.this, saveData);
											DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, FarmerLandIFetchDetailsActivity.this.getResources().getString(R.string.str_farmer_land_details_en_msg_data_save_success), new AlertDialogListener() {

												@Override
												public void onConfirmed(boolean confirmed) {
													FarmerLandIFetchDetailsActivity.this.setResult(9423, null);
													FarmerLandIFetchDetailsActivity.this.finish();
												}
											}).show();
										} catch (Exception bex) {
											Logger.log(bex);
											// Only the edit branch shows the save exception's
											// message to the user; the new-record branch just logs
											// it.
											DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_title, bex.getMessage()).show();
										}
									}
								}
							}
						}).show();
					}
				}
			}
		});
		
		// The serial executor runs route tasks one at a time in submission order; the null
		// argument and the wrapped task with its params are passed straight to RouteTask.
		new RouteTask(this, null, new RequestCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int percent, int total) {

			}

			@Override
			public void onError(int error, String message) {
				try {
					// Here logout happens only on a positive confirmation, and the generic error
					// dialog below is shown for every error code.
					if (error == 542) {
						DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.app_name, message + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
							@Override
							public void onConfirmed(boolean confirmed) {
								if (confirmed) {
									Utils.logoutFromApplication(FarmerLandIFetchDetailsActivity.this);
								}
							}
						}).show();
					}

					DialogUtils.getSimpleDialog(FarmerLandIFetchDetailsActivity.this, R.string.str_farmer_land_details_en_lbl_land_details, message).show();
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}

			@Override
			public void onComplete(Object results) {

			}
		}, task, params).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	/**
	 * Makes the land form read-only; each radio button is disabled individually because disabling
	 * a RadioGroup does not disable its children.
	 */
	public void freezUi() {


		edtSurNo.setEnabled(false);
		spnCommodity.setEnabled(false);
		spnSeason_Id.setEnabled(false);
		edtState.setEnabled(false);
		edtDistrict.setEnabled(false);
		edtTaluka.setEnabled(false);
		edtLandArea.setEnabled(false);
		spnLandType.setEnabled(false);
		edtOwnerName.setEnabled(false);
		for(int i = 0; i < radGrpOwnerIDType.getChildCount(); i++){
			radGrpOwnerIDType.getChildAt(i).setEnabled(false);
		}
		edtOwnerIDNumber.setEnabled(false);
		edtOwnerMobileNumber.setEnabled(false);
		for(int i = 0; i < radGrpIsForestLand.getChildCount(); i++){
			radGrpIsForestLand.getChildAt(i).setEnabled(false);
		}
		edtForestSrNo.setEnabled(false);
		edtForestFileNo.setEnabled(false);
		edtForestPlotNo.setEnabled(false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only request code 200 is handled; other codes are ignored.
		switch (requestCode) {
			case 200:
				// The camera flow resumes with the imageType stored before the request was made.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// All Permissions Granted
					takeFarmerDocumentPhoto(imageType);
				} else { // Permission Denied
					// On API 23 and above, if camera access is still denied, the user is asked to
					// allow it and OK re-requests with code 200; below API 23 a denial does
					// nothing.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						Utils.showMessageOKCancel(this, "You need to allow access permissions", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// show the listener to request the permissions again
								Utils.requestPermission(FarmerLandIFetchDetailsActivity.this, 200);
							}
						});
						return;
					}
				}
				break;
		}
	}
}

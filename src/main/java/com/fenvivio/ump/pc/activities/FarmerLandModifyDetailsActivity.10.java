/*
 * Uploads a farmer's unsynced ID images, sends the farmer modification to the server, and on
 * success writes the farmer record and image status to the local database before passing the land
 * details to performSyncModifyLandDetails. Each step runs as an AsyncTask whose RequestCallback
 * starts the next one, so the order is fixed: images first, farmer details second, land details
 * last. Connection errors reset the business socket and retry the farmer modification inside a
 * RouteTask, while other failures end in a dialog. A separate pair of methods checks that the
 * device uses automatic time and otherwise asks the user to open the date settings.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationSettingsResult;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.ModifyFarmerDetailsTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.UploadImagesTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every callback below uses this activity as the context for its dialogs, database calls and
 * network checks.
 */
public class FarmerLandModifyDetailsActivity extends AppCompatActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		ResultCallback<LocationSettingsResult>, LocationListener {

	
	private ModelLandDetails landDetails;

	/**
	 * Success message built from farm_reg_msg_registered_en when a reply carries status 9054.
	 */
	private String msgToDisplay;

	/**
	 * Holds the most recent dialog built by getConfirmationDialog.
	 */
	private AlertDialog alertDialog;

	/**
	 * Format string that receives two arguments: the trimmed first name, then the third element of
	 * the server reply.
	 */
	private String farm_reg_msg_registered_en;

	/**
	 * Farmer id used to look up stored ID images when the upload task returns an empty list.
	 */
	private String farmerId;



	/**
	 * Reads every unsynced image of type "ID" for the farmer's TAC id from the database on the
	 * calling thread, then uploads that list on the thread pool.
	 */
	private void executeFarmerDocumenUploadImageTask(ModelFarmerRegistration farmerDetails, ModelLandDetails landdetails) {
		new UploadImagesTask(this, new RequestCallback() {

			// Each callback instance owns its dialog, created in onStart and dismissed in
			// onComplete.
			private ProgressDialog progressDialog;

			@Override
			public void onStart() {
				// setMax(100) is only a starting value, because onProgress replaces it with the
				// real total.
				progressDialog = new ProgressDialog(FarmerLandModifyDetailsActivity.this);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCancelable(false);
				progressDialog.setMax(100);
				progressDialog.setIndeterminate(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.show();

			}

			@Override
			public void onProgress(int progress, int total) {
				// The max is reset on every call, so progress 3 of total 5 shows the bar at 60%;
				// exceptions are logged and do not stop the upload.
				try {
					progressDialog.setMax(total);
					progressDialog.setProgress(progress);
				} catch (Exception e) {
					Logger.log(e);
				}
			}

			@Override
			public void onComplete(final Object data) {
				// Dismissal is posted through runOnUiThread, and the checks below run at once
				// without waiting for it.
				FarmerLandModifyDetailsActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
					}
				});
				// A null result does nothing further: no dialog and no retry.
				if (data != null) {
					ArrayList<ModelLandImageItem> documentImagesList = (ArrayList<ModelLandImageItem>) data;

					if (documentImagesList != null && documentImagesList.size() > 0) {
						// One unsynced item blocks the modification, so three images with one not
						// synced show the failure dialog instead.
						boolean isUploaded = true;
						for (ModelLandImageItem imageItem : documentImagesList) {
							if (!imageItem.isSynced()) {
								isUploaded = false;
							}
						}

						if (isUploaded) {
							excecuteModifyFarmerProcess(farmerDetails, documentImagesList, landdetails);
						} else {
							DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
									R.string.str_farmer_land_details_en_title, "Image failed to Upload. Please try again.").show();
						}

					} else {

						// nothing left to upload: fall back to the images already stored for this farmer
						ArrayList<ModelLandImageItem> farmerImages = DatabaseUtils.getPendingFarmerImagesByType(FarmerLandModifyDetailsActivity.this, farmerId,"ID");

						// The modification goes ahead with stored images only if some exist;
						// otherwise the user is asked to capture a new image.
						if (farmerImages != null && farmerImages.size() > 0) {
							excecuteModifyFarmerProcess(farmerDetails, farmerImages, landdetails);
						} else {
							DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
									R.string.str_farmer_land_details_en_title,
									"Please capture Farmer modification Image and try again.").show();
						}

					}
				}
			}

			@Override
			public void onError(int errorCode, final String errorMessage) {
			}



		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				DatabaseUtils.getFarmerUnsyncedImagesByType(this,farmerDetails.getFarmerTacId(),"ID" ));

	}

	/**
	 * The task constructor gets the ID proof number, the proof type and the image list, and the
	 * farmer object is the execute argument; the callback then decides between saving locally,
	 * syncing land, retrying or showing an error.
	 */
	private void excecuteModifyFarmerProcess(final ModelFarmerRegistration farmerDetails,
                                             final ArrayList<ModelLandImageItem> imageItemList, final ModelLandDetails landDetails2) {
		new ModifyFarmerDetailsTask(this, new RequestCallback() {

			private ProgressDialog progressDialog;

			@Override
			public void onStart() {
				// This spinner cannot be cancelled, so it stays on screen until onComplete
				// dismisses it.
				progressDialog = new ProgressDialog(FarmerLandModifyDetailsActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Please wait...");
				progressDialog.show();
			}

			@Override
			public void onProgress(int progress, int total) {
			}

			@Override
			public void onComplete(Object data) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (data != null) {
					// Element 0 of the reply is the status code, and element 2 is written back
					// into the record as the farmer's TAC id.
					String[] obj = (String[]) data;
					ArrayList<ModelFarmerRegistration> arrayList = new ArrayList<>();
					// Status 9054 marks the farmer as synced, hashed and unmodified, then saves
					// the record before the images are updated.
					if (!TextUtils.isEmpty(obj[0]) && Integer.parseInt(obj[0]) == 9054) {

						msgToDisplay = String.format(farm_reg_msg_registered_en, farmerDetails.getFirstName().trim(), obj[2]);
						farmerDetails.setSynced(true);
						farmerDetails.setIsHashed(true);
						farmerDetails.setFarmerTacId(obj[2]);
						farmerDetails.setModified(false);
						farmerDetails.setIsImageModified(false);
						try {
							// The record is saved before the image status, and both sit inside
							// this try, so an exception while saving also skips the image update
							// and the land sync.
							DatabaseUtils.insertOrUpdateFarmerDetails(FarmerLandModifyDetailsActivity.this,
									farmerDetails, false, farmerDetails.getOldProofNumber(),farmerDetails.getIdProofType());

							farmerDetails.getIdProofType();
							try {

								// A failed image status update is only printed, so the land sync
								// below still runs.
								DatabaseUtils.updateFarmerImagesStatus(FarmerLandModifyDetailsActivity.this, imageItemList);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// With no network the farmer is already saved locally and only a
							// dialog is shown; the land sync is not queued.
							if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
								performSyncModifyLandDetails(landDetails2);
							} else {
								DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
										R.string.str_farmer_land_details_en_title,
										R.string.app_err_network_unavailable).show();
							}
						} catch (Exception e) {
						}
					} else if (!TextUtils.isEmpty(obj[0]) && Integer.parseInt(obj[0]) == 998) {
						// Status 998 skips the local save and goes straight to the land sync.
						performSyncModifyLandDetails(landDetails2);
					}
				}
			}

			@Override
			public void onError(int errorCode, final String errorMessage) {
				// For 901 the server message is shown, and the land sync starts once the dialog is
				// confirmed, whatever the choice.
				if (errorCode == 901) {

					DialogUtils
							.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_details_en_title,
									errorMessage, new AlertDialogListener() {

										@Override
										public void onConfirmed(boolean isConfirmed) {
											performSyncModifyLandDetails(landDetails2);
										}
									})
							.show();
				} else if (errorCode == 542) {
					// For 542, closing the dialog logs out regardless of isConfirmed.
					DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name,
							errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

								@Override
								public void onConfirmed(boolean isConfirmed) {
									Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
								}
							}).show();
				} else if (errorCode == 915 || errorCode == -9999) {
					// reset the connection and retry through the route task
					NetworkUtils.resetBusinessSocket();
					// The retry builds a new task wrapped in a RouteTask instead of calling this
					// method again.
					executeModifyFarmerSyncRouteProcess(farmerDetails, imageItemList, landDetails2);
				} else if (errorCode == -45632) {
					DialogUtils
							.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_details_en_title,
									errorMessage, "Retry", new AlertDialogListener() {

										@Override
										public void onConfirmed(boolean isConfirmed) {
											// Only a positive confirm retries, and it first resets
											// the socket and checks the network before repeating
											// this method.
											if (isConfirmed) {
												NetworkUtils.resetBusinessSocket();
												if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
													excecuteModifyFarmerProcess(farmerDetails, imageItemList, landDetails2);
												} else {
													DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
															R.string.str_farmer_land_details_en_title,
															R.string.app_err_network_unavailable).show();
												}
											}
										}
									})
							.show();
				} else if (errorCode == 998) {
					// As an error code, 998 only informs the user; a 998 status in onComplete
					// starts the land sync instead.
					DialogUtils
							.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_details_en_title,
									R.string.farm_Modification_in_progress)
							.show();
				} else {
					try {
						// A blank message falls back to the generic incorrect-response text, and a
						// null message throws inside trim, which is only logged.
						if (!TextUtils.isEmpty(errorMessage.trim())) {
							DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
									R.string.str_farmer_land_details_en_title, errorMessage).show();
						} else {

							DialogUtils
									.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
											R.string.str_farmer_land_details_en_title,
											getResources().getString(R.string.app_err_incorrect_response_from_server))
									.show();
						}
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			}
		}, farmerDetails.getIdProofNumber(), farmerDetails.getIdProofType(),imageItemList).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, farmerDetails);
	}

	/**
	 * Builds a ModifyFarmerDetailsTask without starting it and passes it, with the farmer, to a
	 * RouteTask on the serial executor; this path shows no progress dialog.
	 */
	protected void executeModifyFarmerSyncRouteProcess(final ModelFarmerRegistration farmerDetails,
                                                       final ArrayList<ModelLandImageItem> imageItemList, final ModelLandDetails landDetails2) {
		ModifyFarmerDetailsTask syncFarmerTask = new ModifyFarmerDetailsTask(this, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int progress, int total) {

			}

			@Override
			public void onComplete(Object data) {
				// Same handling as in excecuteModifyFarmerProcess: 9054 saves the farmer and
				// images and then syncs land, and 998 syncs land directly.
				if (data != null) {
					String[] obj = (String[]) data;
					ArrayList<ModelFarmerRegistration> arrayList = new ArrayList<>();
					if (!TextUtils.isEmpty(obj[0]) && Integer.parseInt(obj[0]) == 9054) {

						msgToDisplay = String.format(farm_reg_msg_registered_en, farmerDetails.getFirstName().trim(), obj[2]);
						farmerDetails.setSynced(true);
						farmerDetails.setIsHashed(true);
						farmerDetails.setFarmerTacId(obj[2]);
						farmerDetails.setModified(false);
						farmerDetails.setIsImageModified(false);

						try {
							DatabaseUtils.insertOrUpdateFarmerDetails(FarmerLandModifyDetailsActivity.this,
									farmerDetails, false, farmerDetails.getOldProofNumber(),farmerDetails.getIdProofType());

							farmerDetails.getIdProofType();
							try {

								DatabaseUtils.updateFarmerImagesStatus(FarmerLandModifyDetailsActivity.this, imageItemList);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
								performSyncModifyLandDetails(landDetails);
							} else {
								DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
										R.string.str_farmer_land_details_en_title,
										R.string.app_err_network_unavailable).show();
							}
						} catch (Exception e) {
						}
					} else if (!TextUtils.isEmpty(obj[0]) && Integer.parseInt(obj[0]) == 998) {
						performSyncModifyLandDetails(landDetails);
					}
				}
			}

			@Override
			public void onError(int errorCode, final String errorMessage) {
				if (errorCode == 901) {

					DialogUtils
							.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_details_en_title,
									errorMessage, new AlertDialogListener() {

										@Override
										public void onConfirmed(boolean isConfirmed) {
											performSyncModifyLandDetails(landDetails);
										}
									})
							.show();
				} else if (errorCode == 915 || errorCode == -9999) {
					// reset the connection and retry through the route task
					NetworkUtils.resetBusinessSocket();
					// Each retry queues another RouteTask on the serial executor, behind any that
					// are still running.
					executeModifyFarmerSyncRouteProcess(farmerDetails, imageItemList, landDetails);
				} else if (errorCode == 542) {
					DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name,
							errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

								@Override
								public void onConfirmed(boolean isConfirmed) {
									Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
								}
							}).show();
				} else if (errorCode == -45632) {
					DialogUtils
							.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_details_en_title,
									errorMessage, "Retry", new AlertDialogListener() {

										@Override
										public void onConfirmed(boolean isConfirmed) {
											if (isConfirmed) {
												NetworkUtils.resetBusinessSocket();
												if (Utils.isNetworkAvailable(FarmerLandModifyDetailsActivity.this)) {
													// A confirmed retry returns to the direct path,
													// excecuteModifyFarmerProcess, not to the route
													// path.
													excecuteModifyFarmerProcess(farmerDetails, imageItemList, landDetails);
												} else {
													DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
															R.string.str_farmer_land_details_en_title,
															R.string.app_err_network_unavailable).show();
												}
											}
										}
									})
							.show();
				} else if (errorCode == 998) {
					DialogUtils
							.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.str_farmer_land_details_en_title,
									R.string.farm_Modification_in_progress)
							.show();
				} else {
					try {
						if (!TextUtils.isEmpty(errorMessage.trim())) {
							DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
									R.string.str_farmer_land_details_en_title, errorMessage).show();
						} else {

							DialogUtils
									.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
											R.string.str_farmer_land_details_en_title,
											getResources().getString(R.string.app_err_incorrect_response_from_server))
									.show();
						}
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			}
		}, farmerDetails.getIdProofNumber(), farmerDetails.getIdProofType(),imageItemList);

		// The prepared syncFarmerTask and the farmer go to RouteTask; its own callback handles
		// only errors, and its onComplete does nothing.
		new RouteTask(this, null, new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int progress, int total) {

			}

			@Override
			public void onError(int errorCode, final String errorMessage) {
				try {
					// Unlike the other 542 handlers, this one logs out only on a positive confirm.
					if (errorCode == 542) {
						DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this, R.string.app_name,
								errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {

									@Override
									public void onConfirmed(boolean isConfirmed) {
										if (isConfirmed)
											Utils.logoutFromApplication(FarmerLandModifyDetailsActivity.this);
									}
								}).show();
					} else {
						if (!TextUtils.isEmpty(errorMessage.trim())) {
							DialogUtils.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
									R.string.str_farmer_land_details_en_title, errorMessage).show();
						} else {

							DialogUtils
									.getSimpleDialog(FarmerLandModifyDetailsActivity.this,
											R.string.str_farmer_land_details_en_title,
											getResources().getString(R.string.app_err_incorrect_response_from_server))
									.show();
						}

					}
				} catch (Exception e) {
					Logger.log(e);
				}
			}

			@Override
			public void onComplete(Object data) {

			}
		}, syncFarmerTask, farmerDetails).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}


	/**
	 * Shows the sync dialog when automatic time is off; API 17 and above read Settings.Global as
	 * an int, and older versions read Settings.System as a string.
	 */
	private void getFlag(Context mContext) {

		if (Build.VERSION.SDK_INT >= 17) {
			// Stays 0 if the read throws, so a setting that cannot be read is treated as off and
			// the dialog appears.
			int dateSetting = 0;
			try {
				dateSetting = Settings.Global.getInt(mContext.getContentResolver(), android.provider.Settings.Global.AUTO_TIME);

			} catch (Exception e) {
			}
			if (dateSetting == 0) {
				getConfirmationDialog(mContext).show();
			}
			Date date = new Date(System.currentTimeMillis());

		} else {
			String dateSetting = android.provider.Settings.System.getString(mContext.getContentResolver(),
					android.provider.Settings.System.AUTO_TIME);
			// A stored value of "0" means automatic time is off.
			if (dateSetting.contentEquals("0")) {
				getConfirmationDialog(mContext).show();
			}
			Date date = new Date(System.currentTimeMillis());
		}
	}

	/**
	 * The dialog cannot be cancelled by tapping outside, and each call replaces the one held in
	 * alertDialog.
	 */
	private AlertDialog getConfirmationDialog(final Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle(mContext.getResources().getString(R.string.app_name));
		builder.setMessage("Please sync date/time");
		builder.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
				// Opens the system date settings with request code 7878.
				startActivityForResult(intent, 7878);
				Date date = new Date(System.currentTimeMillis());

			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancel finishes the whole activity, not just the dialog.
				finish();
			}
		});
		alertDialog = builder.create();
		return alertDialog;
	}


}

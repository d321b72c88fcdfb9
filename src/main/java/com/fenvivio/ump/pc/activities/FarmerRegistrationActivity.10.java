/*
 * Sends a farmer registration record to the server and acts on the result. executeSyncProcess runs
 * the sync on the thread pool. Codes 915 and -9999 make it fall back to executeSyncRouteProcess,
 * which builds a second sync task and passes it to a RouteTask run on the serial executor. Both
 * paths handle success the same way: status 9051 marks the record synced, stores the returned TAC
 * id, saves the record locally and updates the menu items. Then, depending on the document-upload
 * approval flag, they either upload ID images or call checkOtherDetails. The callbacks use the
 * menu items and farm_reg_msg_registered_en directly, so these must be set before any sync
 * completes.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SyncFarmRegDataTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;

public class FarmerRegistrationActivity extends AppCompatActivity implements
		OnSMSReceiveListener {
	/**
	 * The record being registered. Both sync paths pass it as the task argument, and on success it
	 * is updated in place with the synced state and the TAC id.
	 */
	private ModelFarmerRegistration _farmerRegistration;
	/**
	 * Success text built from farm_reg_msg_registered_en; the result dialogs and checkOtherDetails
	 * reuse it.
	 */
	private String msgToDisplay;
	private AppPreferences _pref;
	private MenuItem menuItemNew;
	private MenuItem menuItemView;
	private MenuItem menuItemUpload;
	/**
	 * Format template with two string slots: the trimmed first name, then the TAC id from the
	 * server reply.
	 */
	private String farm_reg_msg_registered_en;
	private MenuItem menuItemImgages;
	/**
	 * The old ID proof number and type go both to the SyncFarmRegDataTask constructor and to
	 * insertOrUpdateFarmerDetails after success, so both see the same pair.
	 */
	private String _oldIdProofNo;
	private String _oldIdProofType;
	/**
	 * getSelectedIdType turns the document name selected here into an ID type code.
	 */
	private Spinner spnDocType;

	/*Farmer Registration Data sync Process Including ROUTE*/

	private void executeSyncProcess() {
		// Starts the sync on the thread pool executor with _farmerRegistration as the task
		// argument; the old ID proof values go to the constructor.
		new SyncFarmRegDataTask(FarmerRegistrationActivity.this,
				new RequestCallback() {
					// Created in onStart and dismissed in onComplete.
					private ProgressDialog progressDialog;

					public void onStart() {
						progressDialog = new ProgressDialog(
								FarmerRegistrationActivity.this);
						// Not cancelable, so the user cannot dismiss it while the sync is running.
						progressDialog.setCancelable(false);
						progressDialog.setMessage("Please wait...");
						progressDialog.show();
					}

					public void onProgress(int progress, int max) {
					}

					@Override
					public void onError(int errorCode, String message) {
						// Code 901 shows the message and closes the activity once the dialog is
						// answered.
						if (errorCode == 901) {
							DialogUtils.getSimpleDialog(
									FarmerRegistrationActivity.this,
									R.string.farm_reg_title, message,
									new AlertDialogListener() {
										@Override
										public void onConfirmed(
												boolean confirmed) {
											closeActivity();
										}
									}).show();
						} else if (errorCode == 542) {
							// Blank text or the literal "null" in any case becomes empty, so a
							// message of "NULL" shows only the logout notice.
							String msg = ((TextUtils.isEmpty(message) || message
									.equalsIgnoreCase("null")) ? ""
									: message);

							DialogUtils.getSimpleDialog(
									FarmerRegistrationActivity.this,
									R.string.app_name,
									msg + "\n LOGGING OUT OF APPLICATION..!!",
									new AlertDialogListener() {
										@Override
										public void onConfirmed(
												boolean confirmed) {
											// Logs out whatever the confirmed value is.
											Utils.logoutFromApplication(FarmerRegistrationActivity.this);
										}
									}).show();
						} else if (errorCode == 915
								|| errorCode == -9999) {
							// Codes 915 and -9999 reset the business socket and retry through the
							// route path. That path's error handler has no branch for these codes,
							// so the retry does not come back here.
							NetworkUtils.resetBusinessSocket();
							executeSyncRouteProcess();
						} else if (errorCode == -45632) {
							// Code -45632 offers Retry. When confirmed, the socket is reset and
							// the network is checked again before retrying.
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
								R.string.farm_reg_title, message, "Retry",
								new AlertDialogListener() {
									@Override
									public void onConfirmed(boolean confirmed) {
										if (confirmed) {
											NetworkUtils.resetBusinessSocket();
											boolean isNetworkAvailable = Utils.isNetworkAvailable(FarmerRegistrationActivity.this);
											if (isNetworkAvailable)
												executeSyncProcess();
											else {
												// When offline, the SMS sync runs if the state
												// preference requires it; otherwise a
												// network-unavailable notice is shown.
												if (_pref.getIsStateSMSRequired())
													executeSMSSyncProcess();
												else DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
														R.string.farm_reg_title,
														R.string.app_err_network_unavailable).show();
											}
										}
									}
								}).show();

						} else {
							try {
								// Any other code shows the server message, or the generic
								// incorrect-response text when the message is blank. A null
								// message throws on trim and is only logged, so no dialog appears.
								if (!TextUtils.isEmpty(message.trim())) {

									DialogUtils.getSimpleDialog(
											FarmerRegistrationActivity.this,
											R.string.farm_reg_title, message)
											.show();

								} else {
									DialogUtils
											.getSimpleDialog(
													FarmerRegistrationActivity.this,
													R.string.farm_reg_title,
													getResources()
															.getString(
																	R.string.app_err_incorrect_response_from_server))
											.show();
								}

							} catch (Exception ex) {
								Logger.log(ex);
							}
						}

					}

					@Override
					public void onComplete(Object result) {
						if (progressDialog != null
								&& progressDialog.isShowing())
							progressDialog.dismiss();

						if (result != null) {
							// The result is read as a String array. Index 0 is a numeric status,
							// and for status 9051 index 4 holds the TAC id.
							String[] arrStr = (String[]) result;
							if (!TextUtils.isEmpty(arrStr[0])) {

								// Only status 9051 is acted on; any other status ends the callback
								// without a dialog.
								if (Integer.parseInt(arrStr[0]) == 9051) {
									// Example: with the template "%s registered, id %s", first
									// name " Farmer " and arrStr[4] "T1", the text is "Farmer
									// registered, id T1".
									msgToDisplay = String
											.format(farm_reg_msg_registered_en,
													_farmerRegistration
															.getFirstName()
															.trim(),
													arrStr[4]);
									// Marks the in-memory record synced and hashed and sets the
									// TAC id before saving, so the local row carries the server
									// id.
									_farmerRegistration.setSynced(true);
									_farmerRegistration.setIsHashed(true);
									_farmerRegistration.setFarmerTacId(arrStr[4]);
									// A failed save is ignored, and the rest of the success
									// handling still runs.
									try {
										DatabaseUtils
												.insertOrUpdateFarmerDetails(
														FarmerRegistrationActivity.this,
														_farmerRegistration,
														false, _oldIdProofNo,
														_oldIdProofType);
									} catch (Exception ex) {

									}

									// A synced record shows all four menu items. Otherwise the
									// images and new items are hidden, while view and upload stay
									// visible.
									if (_farmerRegistration != null
											&& _farmerRegistration.isSynced()) {

										menuItemImgages.setVisible(true);
										menuItemNew.setVisible(true);
										menuItemView.setVisible(true);
										menuItemUpload.setVisible(true);

									} else {
										menuItemImgages.setVisible(false);
										menuItemNew.setVisible(false);
										menuItemView.setVisible(true);
										menuItemUpload.setVisible(true);
									}

									// A flag of "U" in any case leads to an immediate ID image
									// upload; any other value leads to checkOtherDetails.
									String docApprovalFlag = _pref.getDocumentUploadApprovalFalg();

									if (docApprovalFlag
											.equalsIgnoreCase("U")) {
										DialogUtils
												.getSimpleDialog(
														FarmerRegistrationActivity.this,
														R.string.lbl_quick_farmer_registration,
														msgToDisplay,
														new AlertDialogListener() {
															@Override
															public void onConfirmed(
																	boolean confirmed) {
																try {

																	if (confirmed){


																		// When confirmed, counts the images for the farmer's
																		// ID proof and TAC id. Only a count of zero opens
																		// MenuActivity and finishes this screen; otherwise
																		// the screen stays open.
																		int cnt = DatabaseUtils.getImageCountDocumnetUploadFlag1(FarmerRegistrationActivity.this
																				, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(),
																				_farmerRegistration.getFarmerTacId());

																		if(cnt==0){
																			Intent i = new Intent(
																					FarmerRegistrationActivity.this,
																					MenuActivity.class);
																			startActivity(i);
																			finish();

																		}
																	}
																} catch (Exception ex) {
																	ex.printStackTrace();
																}

															}
														}).show();

										// Runs as soon as the dialog is shown, without waiting for
										// the user to confirm it.
										try {

											// Counts the "ID" type images for this farmer. If
											// there are any, the unsynced "ID" images for the TAC
											// id are fetched and passed to executeUploadImageTask.
											int totalImagesCount = DatabaseUtils
													.getImageCountByTypeDocumnetUploadFlag1(
															FarmerRegistrationActivity.this,
															_farmerRegistration.getIdProofNumber(),
															_farmerRegistration.getIdProofType(),
															"ID",
															_farmerRegistration.getFarmerTacId());

											ArrayList<ModelLandImageItem> imagestoUpload = new ArrayList<ModelLandImageItem>();

											if (totalImagesCount > 0) {

												if (totalImagesCount > 0)
													imagestoUpload = DatabaseUtils
															.getFarmerUnsyncedImagesByType(
																	FarmerRegistrationActivity.this,
																	_farmerRegistration
																			.getFarmerTacId(),
																	"ID");

												executeUploadImageTask(imagestoUpload);
											}

										} catch (Exception ex) {
											ex.printStackTrace();
										}

									} else {


										DialogUtils
												.getSimpleDialog(
														FarmerRegistrationActivity.this,
														R.string.lbl_quick_farmer_registration,
														msgToDisplay,
														new AlertDialogListener() {
															@Override
															public void onConfirmed(
																	boolean confirmed) {
																try {


																	// Same as the "U" path: the screen moves to
																	// MenuActivity only when the image count is zero,
																	// and here even an unconfirmed answer triggers the
																	// check.
																	int cnt = DatabaseUtils.getImageCountDocumnetUploadFlag1(FarmerRegistrationActivity.this
																			, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(),
																			_farmerRegistration.getFarmerTacId());

																	if(cnt==0){


																		Intent i = new Intent(
																				FarmerRegistrationActivity.this,
																				MenuActivity.class);
																		startActivity(i);
																		finish();

																	}
																} catch (Exception ex) {
																	ex.printStackTrace();
																}

															}
														}).show();
										// Called right after the dialog is shown, not from its
										// confirmation.
										checkOtherDetails(msgToDisplay);
									}

								}
							}
						}

					}

				}, _oldIdProofNo, _oldIdProofType).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, _farmerRegistration);
	}

	/**
	 * Route variant of the sync. It builds a SyncFarmRegDataTask without starting it and hands it
	 * to a RouteTask that runs on the serial executor. None of its callbacks show a progress
	 * dialog.
	 */
	protected void executeSyncRouteProcess() {
		final SyncFarmRegDataTask farmerRegDataTask = new SyncFarmRegDataTask(
				FarmerRegistrationActivity.this, new RequestCallback() {

					public void onStart() {

					}

					public void onProgress(int progress, int max) {

					}

					@Override
					public void onError(int errorCode, String message) {
						// Codes 901, 542 and -45632 are handled as in executeSyncProcess, except
						// that the 542 message is used as given, so a null message appears as
						// "null" before the logout notice.
						if (errorCode == 901) {
							DialogUtils.getSimpleDialog(
									FarmerRegistrationActivity.this,
									R.string.farm_reg_title, message,
									new AlertDialogListener() {
										@Override
										public void onConfirmed(
												boolean confirmed) {
											closeActivity();
										}
									}).show();
						} else if (errorCode == 542) {
							DialogUtils.getSimpleDialog(
									FarmerRegistrationActivity.this,
									R.string.app_name,
									message + "\n LOGGING OUT OF APPLICATION..!!",
									new AlertDialogListener() {
										@Override
										public void onConfirmed(
												boolean confirmed) {
											Utils.logoutFromApplication(FarmerRegistrationActivity.this);
										}
									}).show();
						} else if (errorCode == -45632) {
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
									R.string.farm_reg_title, message, "Retry",
									new AlertDialogListener() {
										@Override
										public void onConfirmed(boolean confirmed) {
											// A confirmed retry goes through executeSyncProcess,
											// not back through the route path.
											if (confirmed) {
												NetworkUtils.resetBusinessSocket();
												boolean isNetworkAvailable = Utils.isNetworkAvailable(FarmerRegistrationActivity.this);
												if (isNetworkAvailable)
													executeSyncProcess();
												else {
													if (_pref.getIsStateSMSRequired())
														executeSMSSyncProcess();
													else DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
															R.string.farm_reg_title,
															R.string.app_err_network_unavailable).show();
												}
											}
										}
									}).show();

						} else {
							try {
								if (!TextUtils.isEmpty(message.trim())) {

									DialogUtils.getSimpleDialog(
											FarmerRegistrationActivity.this,
											R.string.farm_reg_title, message)
											.show();

								} else {
									DialogUtils
											.getSimpleDialog(
													FarmerRegistrationActivity.this,
													R.string.farm_reg_title,
													getResources()
															.getString(
																	R.string.app_err_incorrect_response_from_server))
											.show();
								}

							} catch (Exception ex) {
								Logger.log(ex);
							}
						}

					}

					@Override
					public void onComplete(Object result) {
						if (result != null) {
							String[] arrStr = (String[]) result;

							if (!TextUtils.isEmpty(arrStr[0])) {
								// Status 9051 repeats the success steps of executeSyncProcess:
								// format the message, mark the record synced, store the TAC id and
								// save.
								if (Integer.parseInt(arrStr[0]) == 9051) {
									msgToDisplay = String
											.format(farm_reg_msg_registered_en,
													_farmerRegistration
															.getFirstName()
															.trim(),
													arrStr[4]);
									_farmerRegistration.setSynced(true);
									_farmerRegistration.setIsHashed(true);
									_farmerRegistration
											.setFarmerTacId(arrStr[4]);
									try {
										DatabaseUtils
												.insertOrUpdateFarmerDetails(
														FarmerRegistrationActivity.this,
														_farmerRegistration,
														false,
														_oldIdProofNo,
													_oldIdProofType);
									} catch (Exception ex) {

									}

								   	// Unlike executeSyncProcess, a record that is not synced hides
								   	// all four menu items here.
								   	if (_farmerRegistration != null
											&& _farmerRegistration.isSynced()) {

										menuItemImgages.setVisible(true);
										menuItemNew.setVisible(true);
										menuItemView.setVisible(true);
										menuItemUpload.setVisible(true);

									} else {
										menuItemImgages
												.setVisible(false);
										menuItemNew.setVisible(false);
										menuItemView.setVisible(false);
										menuItemUpload.setVisible(false);
									}

									String docApprovalFlag = _pref
											.getDocumentUploadApprovalFalg();

									// With flag "U", a plain dialog is shown that does nothing on
									// confirmation, and the ID image upload starts at once.
									if (docApprovalFlag
											.equalsIgnoreCase("U")) {
										DialogUtils.getSimpleDialog(
												FarmerRegistrationActivity.this,
												R.string.app_name,
												msgToDisplay).show();



										try {

											int totalImagesCount = DatabaseUtils
													.getImageCountByTypeDocumnetUploadFlag1(
															FarmerRegistrationActivity.this,
															_farmerRegistration
																	.getIdProofNumber(),
															_farmerRegistration
																	.getIdProofType(),
															"ID",
															_farmerRegistration
																	.getFarmerTacId());

											ArrayList<ModelLandImageItem> imagestoUpload = new ArrayList<ModelLandImageItem>();

											if (totalImagesCount > 0) {

												if (totalImagesCount > 0)
													imagestoUpload = DatabaseUtils
															.getFarmerUnsyncedImagesByType(
																	FarmerRegistrationActivity.this,
																	_farmerRegistration
																			.getFarmerTacId(),
																	"ID");

												executeUploadImageTask(imagestoUpload);
											}

										} catch (Exception ex) {
											ex.printStackTrace();
										}

									} else {
										// Any other flag calls checkOtherDetails without showing a
										// dialog first.
										checkOtherDetails(msgToDisplay);
									}
								}
							}

						}
					}

				}, _oldIdProofNo, _oldIdProofType);

		// The unstarted sync task and the record are passed to RouteTask. This callback does
		// nothing on completion, and the registration outcome is handled by farmerRegDataTask's
		// callbacks.
		RouteTask routeTask = new RouteTask(FarmerRegistrationActivity.this,
				null, new RequestCallback() {

					public void onStart() {

					}

					public void onProgress(int progress, int max) {

					}

					@Override
					public void onError(int errorCode, String message) {

						try {
							// For route errors, code 542 logs out only when the dialog is
							// confirmed. Other codes show the message, or the generic
							// incorrect-response text when it is blank.
							if (errorCode == 542)
								DialogUtils.getSimpleDialog(
										FarmerRegistrationActivity.this,
									R.string.app_name,
									message + "\n LOGGING OUT OF APPLICATION..!!",
									new AlertDialogListener() {
										@Override
										public void onConfirmed(
												boolean confirmed) {
											if(confirmed) Utils.logoutFromApplication(FarmerRegistrationActivity.this);
										}
									}).show();
							else if (!TextUtils.isEmpty(message.trim()))

								DialogUtils.getSimpleDialog(
										FarmerRegistrationActivity.this,
										R.string.farm_reg_title, message)
										.show();

							else
								DialogUtils
										.getSimpleDialog(
												FarmerRegistrationActivity.this,
												R.string.farm_reg_title,
												getResources()
														.getString(
																R.string.app_err_incorrect_response_from_server))
										.show();

						} catch (Exception ex) {
							Logger.log(ex);
						}
					}

					@Override
					public void onComplete(Object result) {

					}
				}, farmerRegDataTask, _farmerRegistration);

		// Moving First Route and Second Step as Data Sync
		routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
				new Void[0]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity, and the event is still passed to the default handler
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			closeActivity();
		return super.onKeyDown(keyCode, event);
	}

	private String getSelectedIdType() {
		// Looks up the spinner's displayed document name in the database to get its ID type code.
		return DatabaseUtils.getIdtypefromIdname(this, spnDocType
				.getSelectedItem().toString());
	}

	private int getIdTypeIndex(String idtype) {
		// Case-insensitive: "AD" gives 0, "id" gives 1, and anything else gives -1.
		if (idtype.equalsIgnoreCase("AD"))
			return 0;
		else if (idtype.equalsIgnoreCase("ID"))
			return 1;
		else
			return -1;
	}
	
	
}

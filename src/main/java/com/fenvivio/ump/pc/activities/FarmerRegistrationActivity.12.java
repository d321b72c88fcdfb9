/*
 * Submits a farmer's land details to the server and reports the result for each survey number in
 * dialogs. executeSyncLandDetailsProcess runs a SyncFarmLandDetailsTask on the thread pool. On
 * codes 915 or -9999 it resets the business socket and hands the same list to
 * executeSyncLandDetailsRouteProcess, which wraps an identical sync task in a RouteTask on the
 * serial executor. Both completion handlers read up to three result maps, queue document image
 * uploads, and then either offer a retry that restarts the direct sync or close the activity. The
 * callbacks read _farmerRegistration, _pref and msgToDisplay without null checks, so these must be
 * set before any sync starts.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SyncFarmLandDetailsTask;
import com.fenvivio.ump.pc.tasks.sms.FarmerRegistrationSMSTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;

public class FarmerRegistrationActivity extends AppCompatActivity implements
		OnSMSReceiveListener {

	/**
	 * Supplies the id proof number used to look up stored images and the TAC id used to reload
	 * entries for a retry. executeSMSSyncProcess also passes it whole to the SMS task.
	 */
	private ModelFarmerRegistration _farmerRegistration;

	/**
	 * Always the first line of every result dialog, followed by a newline and then the
	 * per-survey-number sections.
	 */
	private String msgToDisplay;

	/**
	 * Set to 9398 just before handleUI runs, when the user acknowledges a result dialog that has
	 * no retry.
	 */
	private int _mode;

	/**
	 * Read for the document upload approval flag, which is compared case-insensitively with "U"
	 * and "Y" to decide whether images are uploaded.
	 */
	private AppPreferences _pref;

	/**
	 * Runs the direct sync of the given land entries on AsyncTask.THREAD_POOL_EXECUTOR. The
	 * callback shows a blocking progress dialog, falls back to the routed sync on transport errors
	 * and turns the result maps into a summary dialog. A retry from that dialog calls this method
	 * again with entries reloaded from the database.
	 */
	private void executeSyncLandDetailsProcess(ArrayList<ModelLandDetails> _landDetails) {
		new SyncFarmLandDetailsTask(this, new RequestCallback() {

			private ProgressDialog progressDialog;

			@Override
			public void onStart() {
				// Not cancelable, so the user can't dismiss it while the task runs. onComplete
				// dismisses it as its first step.
				progressDialog = new ProgressDialog(FarmerRegistrationActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Please wait...");
				progressDialog.show();				
			}

			@Override
			public void onProgress(int arg0, int arg1) {

			}

			@Override
			public void onError(int code, String message) {
				// Network failures fall back to the routed sync
				if(code == 915 || code == -9999) {
					// The socket is reset before the fallback, so the routed attempt opens a fresh
					// connection. The original list is passed on unchanged.
					NetworkUtils.resetBusinessSocket();
					executeSyncLandDetailsRouteProcess(_landDetails);
				} else if(code == 542) {
					// The listener ignores isConfirmed, so closing this dialog either way logs the
					// user out.
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, message+"\n LOGGING OUT OF APPLICATION..!!",
							new AlertDialogListener() {
						@Override
						public void onConfirmed(boolean isConfirmed) {
							Utils.logoutFromApplication(FarmerRegistrationActivity.this);
						}
					}).show();
				} else {
					// A null message makes trim throw. That exception is caught here and logged,
					// and no dialog is shown. A blank message falls back to the incorrect-response
					// string.
					try {
						if(!TextUtils.isEmpty(message.trim()))
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, message).show();
						else
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			} 

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Object result) {
				if(progressDialog!=null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Index 0 holds the submitted entries, index 1 the rejected ones and index 2 the
				// entries to resend, each keyed by survey number. If the list has only two
				// elements, get(2) throws, the exception is swallowed and sendLand stays an empty
				// map, so no retry is offered.
				ArrayList<HashMap<String, ModelLandDetails>> landList = (ArrayList<HashMap<String, ModelLandDetails>>) result;
				HashMap<String, ModelLandDetails> gotLandList = new HashMap<String, ModelLandDetails>();
				HashMap<String, ModelLandDetails> notGotLandList = new HashMap<String, ModelLandDetails>();
				HashMap<String, ModelLandDetails> sendLand = new HashMap<String, ModelLandDetails>();
				ArrayList<ModelLandDetails> landDetailsToBeRetriedList = new ArrayList<ModelLandDetails>();
				if(landList != null) {
					gotLandList = landList.get(0);
					notGotLandList = landList.get(1);
					try{
						sendLand = landList.get(2);
					} catch (Exception e) {
					}
					StringBuilder builder = new StringBuilder();
					builder.append(msgToDisplay); builder.append('\n');
					// Both image lists are loaded once per result, before any branch, with the
					// type codes "C" and "M", and are keyed by the farmer's id proof number.
					ArrayList<ModelLandImageItem> _tempFinalAttachList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,_farmerRegistration.getIdProofNumber(),"C");
					ArrayList<ModelLandImageItem> _tempPassbookAttachList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,_farmerRegistration.getIdProofNumber(),"M");
					if(gotLandList != null && gotLandList.size() > 0) {
						builder.append("Land Details of the following survey numbers are submitted successfully: ");
						// Ends up holding the season of whichever key the HashMap yields last.
						// Every queued attachment gets that single season id.
						String season_id = "";
						for (String key : gotLandList.keySet()) {
							builder.append('\n');
							builder.append(""+key);
							season_id = gotLandList.get(key).getSeasonId();
						}
						// Uploads happen only when the flag is "U" or "Y" in any case. An empty
						// image list skips its upload call entirely.
						if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
							if(_tempFinalAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempFinalAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempFinalAttachList);
							}
							if(_tempPassbookAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempPassbookAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempPassbookAttachList);
							}
						}
					}
					// Each rejected entry is listed as "key: error message", taken from that
					// entry's own getErrorMessage.
					if(notGotLandList != null && notGotLandList.size() > 0) {
						builder.append('\n');builder.append('\n');
						builder.append("Land Details of the following survey numbers are not submitted : ");
						for (String key : notGotLandList.keySet()) {
							ModelLandDetails landDetails = notGotLandList.get(key);
							builder.append('\n');
							builder.append(""+key+": "+landDetails.getErrorMessage());
						}
					}

					// Resend keys are looked up in gotLandList, not sendLand, to build the retry
					// list. When both maps are non-empty, executeUploadImageTask runs for each
					// image list in this block as well as in the submitted block, here with the
					// season of the last resend entry.
					if(sendLand != null && sendLand.size() > 0) {
						landDetailsToBeRetriedList.clear();
						builder.append("The following lots need to be resent due to incorrect response. Do you want to retry?");
						String season_id ="";
						for (String key : sendLand.keySet()) {
							ModelLandDetails landDetails = gotLandList.get(key);
							builder.append('\n');
							builder.append(""+key);
							landDetailsToBeRetriedList.add(landDetails);
							season_id =landDetails.getSeasonId();
						}
						if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
							if(_tempFinalAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempFinalAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempFinalAttachList);
							}
							if(_tempPassbookAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempPassbookAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempPassbookAttachList);
							}
						}

					}

					// The dialog depends on whether resend entries exist. If they do, it offers
					// Retry. If not, acknowledging it sets _mode, calls handleUI and then
					// closeActivity.
					if(!builder.toString().isEmpty()) {
						if(sendLand != null && sendLand.size() > 0) {
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
									R.string.farm_reg_title, builder.toString(),"Retry",
									new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isConfirmed) {
									// A retry happens only on confirmation. It resets the socket
									// and checks connectivity before rereading each entry from the
									// database with the farmer's TAC id. Without a network, it
									// shows an error and does nothing else.
									if(isConfirmed) {
										NetworkUtils.resetBusinessSocket();
										if(Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
											ArrayList<ModelLandDetails> landDetailsList = new ArrayList<>();
											for (ModelLandDetails landDetails : landDetailsToBeRetriedList) {
												landDetailsList.add(DatabaseUtils.getFarmerLandDetailsForRetry(FarmerRegistrationActivity.this, landDetails, _farmerRegistration.getFarmerTacId()));
											}
											executeSyncLandDetailsProcess(landDetailsList);
										} else {
											DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
										}
									}
								}
							}).show();
						} else {
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, builder.toString(),
									new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isConfirmed) {
									_mode = 9398;
									handleUI();
									closeActivity();
								}
							}).show();
						}
					}
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _landDetails);
	}

	/**
	 * Fallback path for the direct sync. It builds the sync task without executing it and passes
	 * that task and the list to a RouteTask. This callback has no progress dialog and no 915 or
	 * -9999 branch, so a routed failure does not trigger another fallback.
	 */
	protected void executeSyncLandDetailsRouteProcess(
			final ArrayList<ModelLandDetails> _landDetails) {
		final SyncFarmLandDetailsTask farmLandDetailsTask = new SyncFarmLandDetailsTask(this, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int arg0, int arg1) {

			}

			@Override
			public void onError(int code, String message) {
				// As in the direct path, the logout runs whatever the value of isConfirmed.
				if(code == 542) {
					DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, message+"\n LOGGING OUT OF APPLICATION..!!",
							new AlertDialogListener() {

						@Override
						public void onConfirmed(boolean isConfirmed) {
							Utils.logoutFromApplication(FarmerRegistrationActivity.this);
						}
					}).show();
				} else {
					try {
						if(!TextUtils.isEmpty(message.trim()))
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, message).show();
						else
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
					} catch (Exception e) {
						Logger.log(e);
					}
				}
			} 

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(Object result) {
				// Same handling as the direct sync's onComplete, except that no progress dialog
				// needs dismissing. Any change to one copy has to be mirrored in the other.
				ArrayList<HashMap<String, ModelLandDetails>> landList = (ArrayList<HashMap<String, ModelLandDetails>>) result;
				HashMap<String, ModelLandDetails> gotLandList = new HashMap<String, ModelLandDetails>();
				HashMap<String, ModelLandDetails> notGotLandList = new HashMap<String, ModelLandDetails>();
				HashMap<String, ModelLandDetails> sendLand = new HashMap<String, ModelLandDetails>();
				ArrayList<ModelLandDetails> landDetailsToBeRetriedList = new ArrayList<ModelLandDetails>();
				if(landList != null) {
					gotLandList = landList.get(0);
					notGotLandList = landList.get(1);
					try{
						sendLand = landList.get(2);
					} catch (Exception e) {
					}
					StringBuilder builder = new StringBuilder();
					builder.append(msgToDisplay); builder.append('\n');
					ArrayList<ModelLandImageItem> _tempFinalAttachList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,_farmerRegistration.getIdProofNumber(),"C");
					ArrayList<ModelLandImageItem> _tempPassbookAttachList = DatabaseUtils.getFarmerImagesByTypeDocumnetUploadFlag(FarmerRegistrationActivity.this,_farmerRegistration.getIdProofNumber(),"M");
					if(gotLandList != null && gotLandList.size() > 0) {
						builder.append("Land Details of the following survey numbers are submitted successfully: ");
						String season_id="";
						for (String key : gotLandList.keySet()) {
							builder.append('\n');
							builder.append(""+key);
							season_id = gotLandList.get(key).getSeasonId();
						}
						if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
							if(_tempFinalAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempFinalAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempFinalAttachList);
							}
							if(_tempPassbookAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempPassbookAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempPassbookAttachList);
							}
						}
					}
					if(notGotLandList != null && notGotLandList.size() > 0) {
						builder.append('\n');builder.append('\n');
						builder.append("Land Details of the following survey numbers are not submitted : ");
						for (String key : notGotLandList.keySet()) {
							ModelLandDetails landDetails = notGotLandList.get(key);
							builder.append('\n');
							builder.append(""+key+": "+landDetails.getErrorMessage());
						}
					}

					if(sendLand != null && sendLand.size() > 0) {
						landDetailsToBeRetriedList.clear();
						builder.append("The following lots need to be resent due to incorrect response. Do you want to retry?");
						String season_id ="";
						for (String key : sendLand.keySet()) {
							// As in the direct path, retry entries are taken from the submitted
							// map by the resend keys.
							ModelLandDetails landDetails = gotLandList.get(key);
							builder.append('\n');
							builder.append(""+key);
							landDetailsToBeRetriedList.add(landDetails);
							season_id =landDetails.getSeasonId();
						}
						if(_pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("U") || _pref.getDocumentUploadApprovalFalg().equalsIgnoreCase("Y")) {
							if(_tempFinalAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempFinalAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempFinalAttachList);
							}
							if(_tempPassbookAttachList.size() > 0) {
								for(ModelLandImageItem attachment : _tempPassbookAttachList) {
									attachment.setSeasonId(season_id);
								}
								executeUploadImageTask(_tempPassbookAttachList);
							}
						}
					}

					if(!builder.toString().isEmpty()) {
						if(sendLand != null && sendLand.size() > 0) {
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
									R.string.farm_reg_title, builder.toString(),"Retry",
									new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isConfirmed) {
									if(isConfirmed) {
										NetworkUtils.resetBusinessSocket();
										if(Utils.isNetworkAvailable(FarmerRegistrationActivity.this)) {
											ArrayList<ModelLandDetails> landDetailsList = new ArrayList<>();
											for (ModelLandDetails landDetails : landDetailsToBeRetriedList) {
												landDetailsList.add(DatabaseUtils.getFarmerLandDetailsForRetry(FarmerRegistrationActivity.this, landDetails, _farmerRegistration.getFarmerTacId()));
											}
											// A retry from the routed result goes back to the
											// direct sync, which can fall back to this method
											// again on a transport error.
											executeSyncLandDetailsProcess(landDetailsList);
										} else {
											DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
										}
									}
								}
							}).show();
						} else {
							DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, builder.toString(),
									new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean isConfirmed) {
									_mode = 9398;
									handleUI();
									closeActivity();
								}
							}).show();
						}
					}
				}
			}
		});

		// The result handling lives in farmLandDetailsTask's callback, which is handed to
		// RouteTask with the list. This RouteTask callback only reports errors, and its own
		// onComplete does nothing. The serial executor runs queued routed syncs one after another.
		new RouteTask(this, null, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int arg0, int arg1) {

			}

			@Override
			public void onError(int code, String message) {
				try {
					// Here the logout happens only when the user confirms. Because there is no
					// else, the general message dialog below is also shown for code 542.
					if(code == 542) {
						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, message+"\n LOGGING OUT OF APPLICATION..!!",
								new AlertDialogListener() {
							@Override
							public void onConfirmed(boolean isConfirmed) {
								if(isConfirmed) {
									Utils.logoutFromApplication(FarmerRegistrationActivity.this);
								}
							}
						}).show();
					}
					if(!TextUtils.isEmpty(message.trim()))
						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, message).show();
					else
						DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
				} catch (Exception e) {
					Logger.log(e);
				}

			}

			@Override
			public void onComplete(Object result) {
			}
		}, farmLandDetailsTask, _landDetails).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	/**
	 * Sends the registration record through FarmerRegistrationSMSTask instead of the socket sync.
	 * onSent shows a fixed success dialog, onFailed shows the task's message, and onComplete does
	 * nothing, so no image uploads or land result handling happen on this path.
	 */
	private void executeSMSSyncProcess() {
		FarmerRegistrationSMSTask farmerRegistrationSMSTask = new FarmerRegistrationSMSTask(this, new OnSMSTaskListener() {

			@Override
			public void onSent() {
				DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, "Data Sent Successfully").show();
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onFailed(String message) {
				DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.farm_reg_title, message).show();
			}
		});
		// Runs on the thread pool, so it doesn't queue behind routed syncs on the serial executor.
		farmerRegistrationSMSTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _farmerRegistration);
	}

}

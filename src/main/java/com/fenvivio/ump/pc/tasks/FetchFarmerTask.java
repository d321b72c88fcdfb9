/*
 * Looks up a registered farmer by document number and type on a background thread, saves the
 * returned record in the local database, and reports the result through a RequestCallback.
 * transactionNetworkCall encodes the request and refuses it if it contains a special character.
 * Otherwise it sends the request through ConnectionManager and waits on the task's monitor until
 * the listener sets isResponseReceived. The listener fills regObject and the error flags on
 * another thread, and writes the database rows when the trans code is 9058. onPostExecute then
 * reads these values to choose between a server-down error, a connection error with an SMS report,
 * or the returned trans code.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.SpecialCharacterFoundException;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelFarmerRegistrationResponse;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchFarmerDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchFarmerEncoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

public class FetchFarmerTask extends AsyncTask<Object, Void, ModelFarmerRegistrationResponse> {
	private RequestCallback _callback;
	private final Context mContext;
	boolean isConnectionError = false;
	boolean isServerDown = false;
	/**
	 * Guarded by the task's monitor for the wait in transactionNetworkCall. It is reset to false
	 * at the start of each call.
	 */
	boolean isResponseReceived = false;
	private ModelFarmerRegistrationResponse regObject;
	private final String documentNumber;
	private final String documentType;
	/**
	 * Set when the encoded request is refused for containing a special character. Nothing is sent
	 * in that case, so the wait at the end of transactionNetworkCall is skipped.
	 */
	boolean isIncorrectRequest = false;

	public FetchFarmerTask(Context mContext, String documentNumber, String documentType, RequestCallback callback) {
		super();
		this._callback = callback;
		this.mContext = mContext;
		if (this._callback == null) {
			this._callback = new RequestCallback() {
				@Override
				public void onStart() {
				}

				@Override
				public void onProgress(int completedTask, int totalTask) {
				}

				@Override
				public void onComplete(Object response) {
				}

				@Override
				public void onError(int errorId, String errorMsg) {
				}
			};
		}
		this.documentType = documentType;
		this.documentNumber = documentNumber;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A failure in onStart is only printed, so the task still runs.
		try {
			_callback.onStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected ModelFarmerRegistrationResponse doInBackground(Object... params) {
		isConnectionError = false;
		transactionNetworkCall();
		// One repeat when the decoded trans code equals INCORRECT_RESPONSE. The repeat replaces
		// regObject only if a new response decodes.
		if (regObject != null && regObject.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionNetworkCall();
		}
		return regObject;
	}

	@Override
	public void onPostExecute(ModelFarmerRegistrationResponse regObject) {
		if (isServerDown) {
			// Server-down takes precedence over a connection error, and here the server-down code
			// carries the unable-to-connect message.
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, mContext.getString(R.string.str_unnable_to_connect_to_server));
		} else if (isConnectionError) {
			_callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
			try {
				SMSHandler.reportError(mContext, new ModelReportIssue("9058", documentNumber + "   " + documentType, "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A refused request arrives here with trans code -45901 and the message "Incorrect
			// Request.". It is therefore passed to onError and reported by SMS under 9002.
			if (this.regObject != null && this.regObject.getTransCode() != 9058) {
				_callback.onError(this.regObject.getTransCode(), regObject.getStatus());
				try {
					SMSHandler.reportError(mContext, new ModelReportIssue("9002", documentNumber + "   " + documentType, this.regObject.getTransCode() + "", this.regObject.getStatus()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		_callback.onComplete(regObject);
		super.onPostExecute(regObject);
	}

	protected void transactionNetworkCall() {
		// Reset on each call so that a repeated call waits for its own response.
		isResponseReceived = false;
		ConnectionManager networkCall = new ConnectionManager(mContext, new ConnectionListener() {
			@Override
			public void onReceivePacket(int percentage, int total) {
				_callback.onProgress(total, percentage);
			}

			@Override
			public void notifySocketError(boolean isServerDown) {
				if (!isServerDown)
					isConnectionError = true;
				FetchFarmerTask.this.isServerDown = isServerDown;
				synchronized (FetchFarmerTask.this) {
					isResponseReceived = true;
					FetchFarmerTask.this.notify();
				}
			}

			@Override
			public void notifyReadCompleted(String response) {
				try {
					// Runs on the listener's thread. regObject is read by doInBackground only
					// after the wait below ends.
					FetchFarmerTask.this.regObject = FetchFarmerDecoder.decodeRegisteredFarmer(FetchFarmerTask.this.mContext, response);
					/* to save loaded data into database */
					if (FetchFarmerTask.this.regObject != null && FetchFarmerTask.this.regObject.getTransCode() == 9058) {
						try {
							DatabaseUtils.insertOrUpdateFarmerDetails(mContext, FetchFarmerTask.this.regObject.getFarmerObject(), false);

							/* start code to refresh the farmer table */
							DatabaseUtils.deleteFarmerAllDetailsFromDB(mContext, FetchFarmerTask.this.regObject.getFarmerObject());
							/* end code to refresh farmer table */

							DatabaseUtils.insertOrUpdateFarmerBankDetails(mContext, FetchFarmerTask.this.regObject.getBankDetails());
							// A null list is skipped. An exception from one land row ends the rest
							// of this block, while the pending-land and yield loops below catch
							// errors per row so one bad row does not skip the others.
							if (FetchFarmerTask.this.regObject.getLandDetails() != null) {
								for (ModelLandDetails model : FetchFarmerTask.this.regObject.getLandDetails()) {
									DatabaseUtils.insertOrUpdateFarmerLandDetails(mContext, model);
								}
							}
							/* To save Pending details in database */
							if (FetchFarmerTask.this.regObject.getPendingFarmerObject() != null) {
								DatabaseUtils.insertOrUpdateFarmerPendingDetails(mContext, FetchFarmerTask.this.regObject.getPendingFarmerObject());
							}
							if (FetchFarmerTask.this.regObject.getPendingBankDetails() != null) {
								DatabaseUtils.insertOrUpdateBankPendingDetails(mContext, FetchFarmerTask.this.regObject.getPendingBankDetails());
							}
							if (FetchFarmerTask.this.regObject.getPendingLandDetails() != null && FetchFarmerTask.this.regObject.getPendingLandDetails().size() > 0) {

								for (ModelLandDetails model : FetchFarmerTask.this.regObject.getPendingLandDetails()) {
									try {
										DatabaseUtils.insertOrUpdateLandPendingDetails(mContext, model);
									} catch (Exception e) {
										Logger.log(e);
									}
								}
							}

							/* To insert in land yield data in land yield table */
							if (FetchFarmerTask.this.regObject.getLandYieldList() != null && FetchFarmerTask.this.regObject.getLandYieldList().size() > 0) {

								for (ModelFarmerLandYieldLimit list : regObject.getLandYieldList()) {
									try {
										DatabaseUtils.insertOrUpdateFetchFarmerLandYieldDetails(mContext, list);
									} catch (Exception e) {
										Logger.log(e);
									}
								}
							}
							/* To insert pending land yield data in pendinglandyied table */
							if (FetchFarmerTask.this.regObject.getLandYieldPendingList() != null && FetchFarmerTask.this.regObject.getLandYieldPendingList().size() > 0) {

								for (ModelFarmerLandYieldLimit list : regObject.getLandYieldPendingList()) {
									try {
										DatabaseUtils.insertOrUpdateFetchYeildPendingDetails(mContext, list);
									} catch (Exception e) {
										Logger.log(e);
									}
								}
							}
						} catch (Exception e1) {
							Logger.log(e1);
						}

					}
				} catch (Exception e) {
					// A decode failure is treated as a connection error.
					isConnectionError = true;
					Logger.log(e);
				}
				synchronized (FetchFarmerTask.this) {
					isResponseReceived = true;
					FetchFarmerTask.this.notify();
				}
			}
		});
		try {
			String reqData = FetchFarmerEncoder.encode(mContext, documentNumber, documentType);
			// A request with a special character is not sent. Instead a local response with trans
			// code -45901 and the exception's message stands as the result.
			if (Utils.isSpecialCharacterPresent(reqData)) {
				throw new SpecialCharacterFoundException("Incorrect Request.");
			} else {
				networkCall.modifiedHandleRequest(reqData.getBytes());
			}

		} catch (SpecialCharacterFoundException e) {
			this.isIncorrectRequest = true;
			this.regObject=new ModelFarmerRegistrationResponse();
			regObject.setTransCode(-45901);
			regObject.setStatus(e.getMessage());
			Logger.log(e);
		} catch (Exception e1) {
			Logger.log(e1);
			isConnectionError = true;
			// Any other encoding or sending failure marks a connection error and returns without
			// waiting on the monitor.
			return;
		}

		// The wait is skipped for a refused request because nothing was sent.
		if (!isIncorrectRequest) {
			synchronized (this) {
				try {
					// The loop guards against waking before the flag is set. An interrupt ends the
					// wait and is logged.
					while (!isResponseReceived)
						this.wait();
				} catch (Exception e) {
					Logger.log(e);
				}
			}
		}
	}
}

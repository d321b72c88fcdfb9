/*
 * Sends a farmer registration record to the server on a background thread, waits for the reply and
 * writes the outcome into local farmer, master farmer, bank, land and image tables. doInBackground
 * takes the record and calls transactionNetworkCall, which encodes it, hands the bytes to a
 * ConnectionManager and then blocks on this task's monitor until the ConnectionListener reports a
 * socket error or a decoded reply. A reply whose code equals INCORRECT_RESPONSE makes it send once
 * more. The listener writes shared fields (response, errMsg, isServerDown, isConnectionError) that
 * onPostExecute reads to choose what to report to the RequestCallback and by SMS before calling
 * onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import com.fenvivio.ump.pc.exceptions.SpecialCharacterFoundException;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelFarmer;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecoderFarmRegResponse;
import com.fenvivio.ump.pc.parser.encoder.EncoderFarmRegRequest;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

public class SyncFarmRegDataTask extends AsyncTask<Object, Void, String[]> {
	private final Context mContext;

	private ModelFarmerRegistration farmerRegistration = null;
	/**
	 * Decoded reply: index 0 is the transaction code as a decimal string, 3 is status or error
	 * text, 4 the farmer TAC id and 5 a flag compared with "Y"; index 1 is overwritten with the
	 * TAC id when the farmer is already registered.
	 */
	private String[] response;
	private boolean isConnectionError = false;
	private RequestCallback callback;
	private ModelFarmerRegistration record = null;
	/**
	 * Passed unchanged to insertOrUpdateFarmerDetailsOnResponse in the success and
	 * already-registered branches.
	 */
	private final String oldIdProofType, oldIdProofNo;
	private String errMsg;
	/**
	 * Set by the listener or the send step and read once the wait ends; isResponseReceived is the
	 * wait condition and is set only while holding this task's monitor.
	 */
	boolean isServerDown = false,isIncorrectRequest = false;
	boolean isResponseReceived = false;

	public SyncFarmRegDataTask(Context context, RequestCallback callback, String oldIdProofNo, String oldIdProofType) {
		this.mContext = context;
		this.callback = callback;
		this.oldIdProofNo = oldIdProofNo;
		this.oldIdProofType = oldIdProofType;
		
		// A no-op callback stands in for null so later calls on callback need no null checks.
		if (callback == null) {
			this.callback = new RequestCallback() {

				@Override
				public void onStart() {
				}

				@Override
				public void onProgress(int totalBytesTransfer,
						int totalFileSize) {
				}

				@Override
				public void onError(int error, String message) {
				}

				@Override
				public void onComplete(Object obj) {
				}
			};
		}
	}

	protected void onPreExecute()
	{
		callback.onStart();
		super.onPreExecute();
	}

	@Override
	protected String[] doInBackground(Object... params) {
		isConnectionError = false;	
		// params[0] must be a ModelFarmerRegistration or the cast throws; the listener mutates
		// this same object as replies arrive.
		record = (ModelFarmerRegistration) params[0];

		transactionNetworkCall();

		// Response code -45632 makes the request go out once more
		if(response != null && !TextUtils.isEmpty(response[0]) && Integer.parseInt(response[0]) == (Constants.ErrorCode.INCORRECT_RESPONSE))
			transactionNetworkCall();
		// Null when sending failed before any reply was decoded or when the socket reported an
		// error.
		return response;
	}

	@Override
	protected void onPostExecute(String[] responses) {

		// Server-down takes priority over a connection error, which takes priority over checking
		// the reply code.
		if (isServerDown) {
			callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		} 
		else 
			if (isConnectionError) {

				callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
				
				// Reporting is wrapped so a failure here cannot stop onComplete from running.
				try {
					SMSHandler.reportError(mContext,new ModelReportIssue("9051",record.getIdProofType()+","+record.getIdProofNumber() ,"0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Any non-empty code other than 9051 is an error; a request rejected for special
				// characters gives onError(-45901, "Incorrect Request.") and an SMS report
				// carrying "-45901".
				if (!TextUtils.isEmpty(response[0]) && Integer.parseInt(response[0]) != (9051)) {
					callback.onError(Integer.parseInt(response[0]), errMsg);
					try {
						SMSHandler.reportError(mContext,new ModelReportIssue("9051",record.getIdProofType()+","+record.getIdProofNumber() ,""+ Integer.parseInt(response[0]), errMsg));
					} catch (NumberFormatException e1) {
						e1.printStackTrace(); 
					}
				}
			}
		// Runs in every branch, after any onError call.
		callback.onComplete(responses);
		super.onPostExecute(responses);
	}

	/**
	 * Blocks the calling thread until the listener signals, unless the request is rejected or
	 * sending throws.
	 */
	protected void transactionNetworkCall() {
		// Reset so a second attempt waits for its own reply rather than the first one's signal.
		isResponseReceived = false;
		ConnectionManager connManager = new ConnectionManager(mContext,
				new ConnectionListener() {

			@Override
			public void onReceivePacket(int totBytesTransfer,
					int totalFileSize) {
				callback.onProgress(totalFileSize, totBytesTransfer);
			}

			@Override
			public void notifySocketError(boolean isServerDown) {

				// A socket error without server-down counts as a connection error.
				if (!isServerDown)
					isConnectionError = true;
				SyncFarmRegDataTask.this.isServerDown = isServerDown;

				// Setting the flag and notifying under the monitor lets the waiting loop below
				// wake, and it cannot miss a signal that arrives before it starts waiting.
				synchronized (SyncFarmRegDataTask.this) {
					isResponseReceived = true;
					SyncFarmRegDataTask.this.notify();
				}
			}

			@Override
			public void notifyReadCompleted(String responseMessage) {
				// Replaces any response left by an earlier attempt.
				response = DecoderFarmRegResponse.decode(mContext, responseMessage);

				if (response != null && !TextUtils.isEmpty(response[0])) {

					// Success: the record is marked synced and takes the TAC id from response[4];
					// each table update has its own try so one failure does not skip the rest.
					if (Integer.parseInt(response[0]) == 9051) {
						record.setSynced(true);
						record.setFarmerTacId(response[4]);
						
						// Either status text, in any case, marks the record as pending.
						if(response[3].equalsIgnoreCase("PENDING") || response[3].equalsIgnoreCase("PENDING FOR APPROVAL"))
							record.setPendingStatus(true);

						try {
							DatabaseUtils.insertOrUpdateFarmerDetailsOnResponse(mContext, record, false, oldIdProofNo,oldIdProofType);
						} catch (FarmerAlreadyExistsException e) {
							Logger.log(e);
						} catch (Exception e) {
							Logger.log(e);
						}

						try {
							ModelFarmer farmer = new ModelFarmer(
									response[4],
									record.getFirstName(),
									record.getMobileNumber(),
									record.getIdProofType(),
									record.getIdProofNumber(),
									"A",
									record.getDistrict(),
									record.getTaluka(),
									record.getVillage());
							DatabaseUtils.insertOrUpdateMasterFarmer(mContext, farmer);
						} catch (Exception e) {
						}

						try {
							boolean indexVillage;
							// "Y" in any case passes 1 to the bank update, anything else passes 0.
							if(response[5].equalsIgnoreCase("Y"))
								indexVillage = true;
							else indexVillage = false;
							DatabaseUtils.updateFarmerIdInBankDetails(mContext, record.getIdProofNumber(), record.getIdProofType(), response[4],(indexVillage) ? 1:0);
						} catch (Exception e) {
						}

						try {
							DatabaseUtils.updateFarmerIdInLandDetails(mContext, response[4],record.getIdProofType(),record.getIdProofNumber());
						} catch (Exception e) {
						}


						try {
							DatabaseUtils.UpdateImageDetailFarmerId(mContext, record.getIdProofNumber(),record.getIdProofType(),response[4]);
						} catch (Exception e) {
						}

					} else if (Integer.parseInt(response[0]) == Constants.ErrorCode.FARMER_ALREADY_REGISTERED) {
						// The reply is decoded a second time to get the registered farmer's
						// details.
						farmerRegistration = DecoderFarmRegResponse.decodeRegisteredFarmer(mContext, responseMessage);
						String errorMsg = farmerRegistration.getErrorMsg();
						String farTACID = farmerRegistration.getFarmerTacId();
												
						// With no usable first name from the server, the local record is stored
						// with the server's TAC id; otherwise the server's registration data is
						// stored.
						if(farmerRegistration.getFirstName()==null || TextUtils.isEmpty(farmerRegistration.getFirstName().trim()))
						{
							farmerRegistration = new ModelFarmerRegistration();
							farmerRegistration = record;
							farmerRegistration.setSynced(true);
							record.setFarmerTacId(farTACID);
							try {
								DatabaseUtils.insertOrUpdateFarmerDetailsOnResponse(mContext, farmerRegistration, false, oldIdProofNo, oldIdProofType);
							} catch (FarmerAlreadyExistsException e) {
								Logger.log(e);
							} catch (Exception e) {
								Logger.log(e);
							}
							
							try {
								ModelFarmer farmer = new ModelFarmer(
										farTACID,
										farmerRegistration.getFirstName(),
										farmerRegistration.getMobileNumber(),
										farmerRegistration.getIdProofType(),
										farmerRegistration.getIdProofNumber(),
										"A",
										farmerRegistration.getDistrict(),
										farmerRegistration.getTaluka(),
										farmerRegistration.getVillage());
								DatabaseUtils.insertOrUpdateMasterFarmer(mContext, farmer);
							} catch (Exception e) {
								Logger.log(e);
							}
							
							// The differing code makes onPostExecute pass this message to onError,
							// and response[1] carries the TAC id to onComplete.
							errMsg = errorMsg;
							response[1] = farTACID;
						}
						else
						{
							farmerRegistration.setSynced(true);
							record.setFarmerTacId(farTACID);
						
							try {
								DatabaseUtils.insertOrUpdateFarmerDetailsOnResponse(mContext, farmerRegistration, false, oldIdProofNo, oldIdProofType);
							} catch (FarmerAlreadyExistsException e) {
								Logger.log(e);
							} catch (Exception e) {
								Logger.log(e);
							}
							
							try {
								ModelFarmer farmer = new ModelFarmer(
										farmerRegistration.getFarmerTacId(),
										farmerRegistration.getFirstName(),
										farmerRegistration.getMobileNumber(),
										farmerRegistration.getIdProofType(),
										farmerRegistration.getIdProofNumber(),
										"A",
										farmerRegistration.getDistrict(),
										farmerRegistration.getTaluka(),
										farmerRegistration.getVillage());
								DatabaseUtils.insertOrUpdateMasterFarmer(mContext, farmer);
							} catch (Exception e) {
								Logger.log(e);
							}

							errMsg = farmerRegistration.getErrorMsg();
							response[1] = farTACID;

							try {
								DatabaseUtils.updateFarmerIdInBankDetails(mContext, record.getIdProofNumber(), record.getIdProofType(), farTACID, 0);
							} catch (Exception e) {
							}

							try {
								DatabaseUtils.updateFarmerIdInLandDetails(mContext, farTACID,record.getIdProofType(),record.getIdProofNumber());
							} catch (Exception e) {
							}
						}

						// Both branches end by pointing bank rows, with flag 0, and land rows at
						// the server's TAC id.
						try {
							DatabaseUtils.updateFarmerIdInBankDetails(mContext, record.getIdProofNumber(), record.getIdProofType(), farTACID,(false) ? 1:0);
						} catch (Exception e) {
						}

						try {
							DatabaseUtils.updateFarmerIdInLandDetails(mContext, farTACID,record.getIdProofType(),record.getIdProofNumber());
						} catch (Exception e) {
						}

					} else {
						// For any other code, response[3] becomes the message shown through
						// onError.
						errMsg = response[3];
					}
				}

				// Reached after every branch above, including a null reply or an empty code, so
				// the waiting thread is released.
				synchronized (SyncFarmRegDataTask.this) {
					isResponseReceived = true;
					SyncFarmRegDataTask.this.notify();
				}
			}
		});
		try {
			// The encoded text is checked before sending, and any special character rejects the
			// request.
			String request = EncoderFarmRegRequest.encode(mContext, record);
			if(Utils.isSpecialCharacterPresent(request))
		     	throw new SpecialCharacterFoundException("Incorrect Request.");
			
			connManager.modifiedHandleRequest(request.getBytes());
		}catch (SpecialCharacterFoundException e) {
			// Builds a seven-slot response with code -45901 and skips the wait, since nothing was
			// sent.
			isIncorrectRequest = true;
			response=new String[7];
			response[0]="-45901";
			errMsg = e.getMessage();
			Logger.log(e);
		}catch (Exception e) {
			Logger.log(e);
			// Any other send failure counts as a connection error and returns without waiting.
			isConnectionError = true;
			return;
		}
		
		if(!isIncorrectRequest)
		{
			synchronized (this) {
				try {
					// The loop re-checks the flag after each wake and does not wait at all if the
					// reply already arrived.
					while (!isResponseReceived)
						wait();
				} catch (Exception e) {
					Logger.log(e);
				}
			}
		}
	}
}

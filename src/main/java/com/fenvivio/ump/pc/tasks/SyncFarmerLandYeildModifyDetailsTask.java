/*
 * Sends a modified land-yield record, with its list of image items, to the server on a background
 * thread and passes the decoded reply to a RequestCallback. transactionNetworkCall encodes the
 * request, sends it through a ConnectionManager and blocks on this task's monitor until the
 * ConnectionListener reports a socket error or a decoded reply. A reply carrying
 * INCORRECT_RESPONSE makes it send once more. No local tables are written here; onPostExecute
 * picks server-down, connection error or a non-9061 code to report by callback and SMS, then calls
 * onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.exceptions.SpecialCharacterFoundException;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecoderFarmerYeildModifySyncResponse;
import com.fenvivio.ump.pc.parser.encoder.FarmerLandYeildModifyDetailsRequest;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class SyncFarmerLandYeildModifyDetailsTask extends AsyncTask <Object, Void, ModelFarmerLandYieldLimit> {
	/**
	 * Null until a reply is decoded or a request is rejected; 9061 in its transCode is treated as
	 * success.
	 */
	private ModelFarmerLandYieldLimit landDetailsResponse;
	private ModelFarmerLandYieldLimit landDetailsRequest;
	private boolean isConnectionError = false;
	private final Context mContext;
	private RequestCallback callback;
	/**
	 * Sent with the record on every attempt, including the repeat.
	 */
	private final ArrayList<ModelLandImageItem> imagedetails;
	boolean isServerDown = false;
	boolean isIncorrectRequest = false;
	boolean isResponseReceived = false;

	
	
	public SyncFarmerLandYeildModifyDetailsTask(Context context, RequestCallback callback, 
			ArrayList<ModelLandImageItem> imagedetails) {
		this.mContext = context;
		this.callback = callback;
		this.imagedetails = imagedetails;
		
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
	protected ModelFarmerLandYieldLimit doInBackground(Object... params) {
		// params[0] must be a ModelFarmerLandYieldLimit or the cast throws.
		landDetailsRequest = (ModelFarmerLandYieldLimit) params[0];
		
		isConnectionError = false;		
		
		transactionNetworkCall(landDetailsRequest);
		// Response code -45632 makes the request go out once more
		if(landDetailsResponse != null && landDetailsResponse.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE)
			transactionNetworkCall(landDetailsRequest);
		// Null when sending failed or the socket reported an error before any reply.
		return landDetailsResponse;
	}

	@Override
	protected void onPostExecute(ModelFarmerLandYieldLimit response) {
			
			// Server-down takes priority over a connection error, which takes priority over the
			// reply's transCode.
			if (isServerDown) {
				callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
			} 
			else 
				if (isConnectionError) {

					callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
					
					try {
						SMSHandler.reportError(mContext,new ModelReportIssue("9061",landDetailsRequest.getIdType()+","+landDetailsRequest.getIdNumber(),"0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Any transCode other than 9061 is reported; a rejected request yields
					// onError(-45901, "Incorrect Request.").
					if (response.getTransCode() != (9061)) {
						callback.onError(response.getTransCode(), response.getErrorMessage());
						try {
							SMSHandler.reportError(mContext,new ModelReportIssue("9061",landDetailsRequest.getIdType()+","+landDetailsRequest.getIdNumber(),""+ response.getTransCode(), response.getErrorMessage()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			// Runs in every branch, after any onError call.
			callback.onComplete(response);
		
		super.onPostExecute(response);
	}
	

	protected void transactionNetworkCall(ModelFarmerLandYieldLimit landDetails) {
		// Reset so a repeated send waits for its own reply.
		isResponseReceived = false;
		ConnectionManager connManager = new ConnectionManager(mContext,new ConnectionListener() {

			@Override
			public void onReceivePacket(int totBytesTransfer, int totalFileSize) {
				callback.onProgress(totalFileSize, totBytesTransfer);
			}

			@Override
			public void notifySocketError(boolean isServerDown) {

				// A socket error without server-down counts as a connection error.
				if (!isServerDown)
					isConnectionError = true;
				SyncFarmerLandYeildModifyDetailsTask.this.isServerDown = isServerDown;
				
				synchronized (SyncFarmerLandYeildModifyDetailsTask.this) {
					isResponseReceived = true;
					SyncFarmerLandYeildModifyDetailsTask.this.notify();
				}
			}

			@Override
			public void notifyReadCompleted(String responseMessage) {
				// Stored as decoded; onPostExecute decides whether its transCode means success.
				landDetailsResponse = DecoderFarmerYeildModifySyncResponse.decode(mContext, responseMessage);

				// Setting the flag and notifying under the monitor releases the waiting loop below
				// without a missed signal.
				synchronized (SyncFarmerLandYeildModifyDetailsTask.this) {
					isResponseReceived = true;
					SyncFarmerLandYeildModifyDetailsTask.this.notify();
				}
				
			}
		});
		
		try {
			String request = FarmerLandYeildModifyDetailsRequest.encode(mContext, landDetails,imagedetails);
			if(Utils.isSpecialCharacterPresent(request))
		     	throw new SpecialCharacterFoundException("Incorrect Request.");
			
			connManager.modifiedHandleRequest(request.getBytes());
		}catch (SpecialCharacterFoundException e) {
			// A synthetic response with code -45901 stands in for a reply, and the wait is skipped
			// since nothing was sent.
			isIncorrectRequest = true;
			landDetailsResponse = new ModelFarmerLandYieldLimit();
			landDetailsResponse.setTransCode(-45901);
			landDetailsResponse.setErrorMessage(e.getMessage());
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
					// The loop re-checks the flag after each wake and does not wait if the reply
					// already arrived.
					while (!isResponseReceived)
						wait();
				} catch (Exception e) {
					Logger.log(e);
				}
			}
		}
	}
}

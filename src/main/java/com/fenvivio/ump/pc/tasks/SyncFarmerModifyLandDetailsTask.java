/*
 * Sends one farmer land modification, encoded together with a list of land images, to the server
 * on a background thread and passes the decoded reply to a RequestCallback on the UI thread.
 * doInBackground calls transactionNetworkCall, which blocks on this object's monitor until the
 * ConnectionManager listener either stores a decoded response or flags a socket error and
 * notifies. The listener writes isServerDown, isConnectionError and landDetailsResponse, and
 * onPostExecute reads them to choose between onError and onComplete.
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
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecoderFarmerLandModifySyncResponse;
import com.fenvivio.ump.pc.parser.encoder.FarmerRegLandModifyDetailsRequest;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

/**
 * Farmer Modify Land Details AsyncTask
 *
 */
public class SyncFarmerModifyLandDetailsTask extends
		AsyncTask<Object, Void, ModelLandDetails> {

	private final Context mContext;

	private RequestCallback _callback;
	private ModelLandDetails landDetailsRequest;
	private ModelLandDetails landDetailsResponse;
	private boolean isConnectionError = false;
	boolean isServerDown = false;
	boolean isIncorrectRequest=false;
	boolean isResponseReceived = false;
	/**
	 * Image list handed to the encoder on every request, including the retry.
	 */
	private final ArrayList<ModelLandImageItem> imagedetails;


	public SyncFarmerModifyLandDetailsTask(Context FarmerRegDetails,
                                           RequestCallback callback, ArrayList<ModelLandImageItem> image_details) {
		this.mContext = FarmerRegDetails;
		this._callback = callback;
		this.imagedetails=image_details;
		// A null callback is replaced by a no-op one, so the lifecycle methods can call it without
		// null checks.
		if (this._callback == null) {
			this._callback = new RequestCallback() {

				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(int currentState, int totalStates) {

				}

				@Override
				public void onError(int errorCode, String errorMessage) {

				}

				@Override
				public void onComplete(Object result) {

				}
			};
		}
	}

	@Override
	protected void onPreExecute() {
		_callback.onStart();
		super.onPreExecute();
	}

	@Override
	protected ModelLandDetails doInBackground(Object... params) {
		landDetailsRequest = (ModelLandDetails) params[0];
		isConnectionError = false;
		transactionNetworkCall(landDetailsRequest);
		// If the first reply decodes with transcode INCORRECT_RESPONSE, the same request is sent
		// exactly once more, and the second reply replaces the first whatever it holds.
		if (null != landDetailsResponse
				&& landDetailsResponse.getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionNetworkCall(landDetailsRequest);
		}
		return landDetailsResponse;
	}

	@Override
	protected void onPostExecute(ModelLandDetails result) {

		// Server-down is checked before the connection error, so when both flags are set only
		// TC_ERROR_SERVER_DOWN reaches the callback.
		if (isServerDown) {
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		} else if (isConnectionError) {
			_callback
					.onError(
							0,
							mContext.getString(R.string.str_unnable_to_connect_to_server));
			try {
				// The report joins the ID proof type and number with a comma, so a type "A" and
				// number "123" give "A,123"; an exception while reporting is only printed, and the
				// onError call above has already been made.
				SMSHandler.reportError(mContext, new ModelReportIssue("9056",landDetailsRequest.getiDProofType()+","+landDetailsRequest.getIDProofNo(), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result.getTranscode() == 9056||result.getTranscode() == Constants.ErrorCode.ERR_PENDING) {
			_callback.onComplete(result);
		} else {
			_callback.onError(result.getTranscode(), result.getErrorMessage());
			try {
				SMSHandler.reportError(mContext, new ModelReportIssue("9056",landDetailsRequest.getiDProofType()+","+landDetailsRequest.getIDProofNo(), result.getTranscode()+"", result.getErrorMessage()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(result);
	}



	/**
	 * Builds a fresh ConnectionManager on each call, sends the encoded request and, unless the
	 * request was rejected locally, waits until the listener sets isResponseReceived. Clearing the
	 * flag first makes the retry wait for its own reply.
	 */
	protected void transactionNetworkCall(ModelLandDetails details) {
		isResponseReceived = false;
		ConnectionManager networkCall = new ConnectionManager(mContext,
				new ConnectionListener() {
			@Override
			public void onReceivePacket(int totalSize, int currentProgress) {
				_callback.onProgress(currentProgress, totalSize);
			}

			@Override
			public void notifySocketError(
					boolean ummServerWrongPortErrorOccurred) {
				// A wrong-port error marks the server as down, and any other socket error marks a
				// connection error; both then release the waiting thread.
				if (!ummServerWrongPortErrorOccurred) {
					isConnectionError = true;
				}
				isServerDown = ummServerWrongPortErrorOccurred;
				synchronized (SyncFarmerModifyLandDetailsTask.this) {
					isResponseReceived = true;
					SyncFarmerModifyLandDetailsTask.this.notify();
				}
			}

			@Override
			public void notifyReadCompleted(String response) {
				// The decoded model is stored before notifying, so doInBackground sees it as soon
				// as the wait ends.
				landDetailsResponse = DecoderFarmerLandModifySyncResponse.decode(mContext, response);
				synchronized (SyncFarmerModifyLandDetailsTask.this) {
					isResponseReceived = true;
					SyncFarmerModifyLandDetailsTask.this.notify();
				}
			}
		});

		try {
			String Request = FarmerRegLandModifyDetailsRequest.encode(mContext, details, imagedetails);
			// A request with a special character is not sent: a local response with transcode
			// -45901 and the exception message takes its place, and the wait below is skipped
			// because no listener call will come.
			if (Utils.isSpecialCharacterPresent(Request)) {
				throw new SpecialCharacterFoundException("Incorrect Request.");
			}
			networkCall.modifiedHandleRequest(Request.getBytes());
		} catch (SpecialCharacterFoundException sc) {
			isIncorrectRequest=true;
			landDetailsResponse=new ModelLandDetails();
			landDetailsResponse.setTranscode(-45901);
			landDetailsResponse.setErrorMessage(sc.getMessage());
			Logger.log(sc);
		} catch (Exception e) {
			Logger.log(e);
			isConnectionError = true;
			return;
		}
		if (!isIncorrectRequest) {
			synchronized (this) {
				try {
					// The flag is checked under the same monitor the listener notifies on, so a
					// reply that arrives before wait() starts is not lost and a spurious wakeup
					// waits again; an interrupt ends the wait after logging.
					while (!isResponseReceived)
						this.wait();
				} catch (Exception e) {
					Logger.log(e);
				}
			}
		}
	}

}

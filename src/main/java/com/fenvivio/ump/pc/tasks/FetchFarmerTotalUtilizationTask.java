/*
 * Fetches a farmer's total utilization from the server on a background thread. The input is a list
 * whose first two strings are a farmer id and a document number. doInBackground stores that list,
 * and transactionNetworkCall encodes it, sends the request through ConnectionManager, and waits on
 * the task's monitor until a listener callback sets isResponseReceived. The listener writes
 * farmerUtilization and the error flags, which onPostExecute reads to report a server-down code, a
 * connection error, or a trans code other than 9030. The last two are also reported by SMS, keyed
 * by the id and document number joined with a comma.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelFarmerUtilization;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchFarmerUtilizationDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchFarmerUtilizationEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchFarmerTotalUtilizationTask extends AsyncTask<Object, Void, ModelFarmerUtilization> {
	private RequestCallback _callback;
	private final Context mContext;
	boolean isConnectionError = false;
	private ModelFarmerUtilization farmerUtilization = null;
	/**
	 * Holds execute's first argument. It needs at least two entries, because the request and both
	 * SMS reports read index 0 and index 1.
	 */
	private ArrayList<String> Values = null;
	boolean isServerDown = false;
	boolean isResponseReceived = false;

	public FetchFarmerTotalUtilizationTask(Context mContext, RequestCallback callback) {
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
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_callback.onStart();
	}

	@Override
	protected ModelFarmerUtilization doInBackground(Object... params) {
		isConnectionError = false;
		// params[0] must be an ArrayList; any other type throws ClassCastException here.
		Values = (ArrayList<String>) params[0];
		transactionNetworkCall();
		// One repeat when the decoded trans code equals INCORRECT_RESPONSE; a null result is
		// returned as is.
		if (farmerUtilization != null && farmerUtilization.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionNetworkCall();
		}
		return farmerUtilization;
	}

	@Override
	protected void onPostExecute(ModelFarmerUtilization result) {

		if (isServerDown) {
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		} else if (isConnectionError) {
			_callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
			try {
				// For Values ["F1", "D9"] the report key is "F1,D9".
				SMSHandler.reportError(mContext, new ModelReportIssue("9030", Values.get(0) + "," + Values.get(1), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A null result reports no error here but still reaches onComplete.
			if (farmerUtilization != null && farmerUtilization.getTransCode() != 9030) {
				_callback.onError(farmerUtilization.getTransCode(), farmerUtilization.getErrorStatus());
				try {
					SMSHandler.reportError(mContext, new ModelReportIssue("9030", Values.get(0) + "," + Values.get(1), farmerUtilization.getTransCode() + "", farmerUtilization.getErrorStatus()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		_callback.onComplete(result);
		super.onPostExecute(result);
	}

	protected void transactionNetworkCall() {
		// Reset on each call so that the repeat waits for its own response.
		isResponseReceived = false;
		String farmerId = Values.get(0);
		String documentNo = Values.get(1);
		ConnectionManager networkCall = new ConnectionManager(mContext, new ConnectionListener() {
			@Override
			public void onReceivePacket(int percentage, int total) {
				_callback.onProgress(total, percentage);
			}

			@Override
			public void notifySocketError(boolean isServerDown) {
				if (!isServerDown)
					isConnectionError = true;
				FetchFarmerTotalUtilizationTask.this.isServerDown = isServerDown;
				synchronized (FetchFarmerTotalUtilizationTask.this) {
					isResponseReceived = true;
					FetchFarmerTotalUtilizationTask.this.notify();
				}
			}

			@Override
			public void notifyReadCompleted(String response) {
				try {
					farmerUtilization = FetchFarmerUtilizationDecoder.decodeResponse(response);
				} catch (Exception e) {
					// A decode failure is treated as a connection error, and farmerUtilization
					// keeps its earlier value.
					isConnectionError = true;
					Logger.log(e);
				}
				synchronized (FetchFarmerTotalUtilizationTask.this) {
					isResponseReceived = true;
					FetchFarmerTotalUtilizationTask.this.notify();
				}
			}
		});
		try {
			networkCall.modifiedHandleRequest(FetchFarmerUtilizationEncoder.encode(mContext,
					farmerId,
					documentNo).getBytes());
		} catch (Exception e1) {
			Logger.log(e1);
			isConnectionError = true;
			// Returns without waiting, because the failed send leaves no response to wait for.
			return;
		}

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

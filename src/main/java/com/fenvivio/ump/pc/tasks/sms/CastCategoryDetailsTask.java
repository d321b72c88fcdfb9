/*
 * Requests cast category details from a server over a socket connection and reports the decoded
 * result through a RequestCallback. doInBackground takes a string list, and transactionNetworkCall
 * encodes its entries and sends them through ConnectionManager. It then blocks on the task's
 * monitor until a read or socket-error callback sets isResponseReceived. Those callbacks fill
 * farmerUtilization or the error flags. onPostExecute turns these into onError calls and SMS issue
 * reports before calling onComplete.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelCastDetails;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.CategoryResposeDecoder;
import com.fenvivio.ump.pc.parser.encoder.CategoryRequestEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class CastCategoryDetailsTask extends
		AsyncTask<Object, Void, ModelCastDetails> {

	/**
	 * Error flags are written from ConnectionManager callbacks and read in onPostExecute, where
	 * server-down is checked before connection error.
	 */
	boolean isConnectionError = false;
	private ModelCastDetails farmerUtilization = null;
	/**
	 * Positions 0 to 3 hold center ID, mobile number, category number and MSISDN, so the list
	 * needs at least four entries.
	 */
	ArrayList<String> Values = null;
	private final Context mContext;
	boolean isServerDown = false;
	private boolean isResponseReceived = false;

	private RequestCallback _callback;

	public CastCategoryDetailsTask(Context context, RequestCallback callback) {
		_callback = callback;
		if (_callback == null) {
			// A no-op callback is used when none is given, so later code calls _callback without
			// null checks.
			_callback = new RequestCallback() {

				@Override
				public void onStart() {
				}

				@Override
				public void onProgress(int current, int total) {

				}

				@Override
				public void onError(int errorCode, String errorMessage) {

				}

				@Override
				public void onComplete(Object result) {

				}
			};
		}
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_callback.onStart();
	}

	@Override
	protected ModelCastDetails doInBackground(Object... agruements) {
		isConnectionError = false;
		// This is an unchecked cast, so the first argument must be an ArrayList<String>; any
		// further arguments are ignored.
		Values = (ArrayList<String>) agruements[0];
		transactionNetworkCall();
		// A transcode of -45632 triggers one more attempt
		if ((farmerUtilization != null)
				&& (farmerUtilization.getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE)) {
			// At most one retry is made, and whatever the second attempt yields is returned.
			transactionNetworkCall();
		}

		return farmerUtilization;
	}

	@Override
	protected void onPostExecute(ModelCastDetails result) {
		if (isServerDown) {
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		} else if (isConnectionError) {
			// A connection failure reports error code 0 with a localized message and then sends an
			// issue report. A failure while reporting is only printed, so onComplete still runs.
			_callback.onError(0, mContext
					.getString(R.string.str_unnable_to_connect_to_server));
			try {
				// The report joins the first two list entries with a comma, so Values of
				// ["12","34","5","67"] give "12,34".
				ModelReportIssue model = new ModelReportIssue("9063", Values
						.get(0)
						+ "," + Values.get(1), "0", mContext
						.getString(R.string.str_unnable_to_connect_to_server));
				SMSHandler.reportError(mContext, model);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((farmerUtilization != null)
				&& (farmerUtilization.getTranscode() != 9063)) {
			// Any decoded transcode other than 9063 goes to onError with the decoded status. A
			// null result with no error flags skips every error branch.
			_callback.onError(farmerUtilization.getTranscode(),
					farmerUtilization.getStatus());
			try {
				ModelReportIssue model = new ModelReportIssue("9063", ""
						+ Values.get(0) + "," + Values.get(1), ""
						+ farmerUtilization.getTranscode(),
						farmerUtilization.getStatus());
				SMSHandler.reportError(mContext, model);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs on every path, including after onError, and receives null when nothing was decoded.
		_callback.onComplete(result);
		super.onPostExecute(result);
	}

	protected void transactionNetworkCall() {
		// Reset per attempt so the retry waits for its own callback rather than the first
		// attempt's.
		isResponseReceived = false;

		final String center_id = Values.get(0);

		final String mobile_number = Values.get(1);
		final String category_number = Values.get(2);
		final String MSISDN = Values.get(3);

		ConnectionManager connectionManager = new ConnectionManager(mContext,
				new ConnectionListener() {

					@Override
					public void notifyReadCompleted(String msg) {
						try {
							String subStringSMSMessage = msg;
							farmerUtilization = CategoryResposeDecoder
									.decodeResponse(subStringSMSMessage);

						} catch (Exception exception) {
							isConnectionError = true;

							Logger.log(exception);
						}

						synchronized (CastCategoryDetailsTask.this) {
							isResponseReceived = true;
							CastCategoryDetailsTask.this.notify();
						}
					}

					@Override
					public void notifySocketError(boolean isServerDown) {
						if (!isServerDown) {
							isConnectionError = true;
						}
						// The parameter shadows the field, so the qualified name is needed to
						// store the value on the task.
						CastCategoryDetailsTask.this.isServerDown = isServerDown;
						synchronized (CastCategoryDetailsTask.this) {
							isResponseReceived = true;
							CastCategoryDetailsTask.this.notify();
						}

					}

					@Override
					public void onReceivePacket(int totalBytes,
							int currentPercent) {
						// The percent is passed as current and the byte count as total.
						_callback.onProgress(currentPercent, totalBytes);
					}
				});
		try {

			String request = CategoryRequestEncoder.encode(mContext,
					center_id, mobile_number, category_number, MSISDN);

			connectionManager.modifiedHandleRequest(request.getBytes());

		} catch (Exception e) {
			Logger.log(e);
			// If encoding or sending throws, no listener will fire, so the wait below is skipped.
			isConnectionError = true;
			return;
		}
		synchronized (CastCategoryDetailsTask.this) {
			try {
				while (!isResponseReceived)
					CastCategoryDetailsTask.this.wait();
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}

}

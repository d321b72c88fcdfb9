/*
 * Sends a ready-to-load request for an inventory record to the server and turns the reply into an
 * error or completion callback. doInBackground blocks its thread in transactionNetworkCall until
 * the connection listener reports either a decoded reply or a socket error. The listener and the
 * waiting thread share the result array and three flags under the task's monitor. A reply whose
 * first element equals the incorrect-response code is requested once more. onPostExecute picks an
 * error path from the flags or the reply code, sends an SMS error report where needed, and always
 * calls onComplete.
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
import com.fenvivio.ump.pc.models.ModelInventory;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.ReadyToLoadDecoder;
import com.fenvivio.ump.pc.parser.encoder.ReadyToLoad;
import com.fenvivio.ump.pc.utils.Constants;

public class ReadyToLoadTask extends AsyncTask<Object, Void, String[]> {

	private final Context mContext;
	boolean isConnectionError = false;
	/**
	 * Decoded reply: element 0 holds a code compared as text and element 2 a message; it keeps the
	 * last reply that decoded without an exception.
	 */
	private String[] masterData = null;
	private ModelInventory inventory = null;
	boolean isServerDown = false;
	boolean isResponseReceived = false;
	private RequestCallback _callback;
	private final String instanceId;
	private final String pc;

	public ReadyToLoadTask(Context m_Context, String instanceId, String pc,
						   RequestCallback callback) {
		this.mContext = m_Context;
		this.pc = pc;
		this.instanceId = instanceId;
		this._callback = callback;
		// A null callback becomes a no-op one, so later calls need no null check.
		if (this._callback == null) {
			this._callback = new RequestCallback() {
				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(int completed, int total) {

				}

				@Override
				public void onComplete(Object result) {

				}

				@Override
				public void onError(int errorCode, String message) {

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
	protected String[] doInBackground(Object... params) {
		// The first parameter must be a ModelInventory; the encoder and the error reports both
		// read it.
		this.inventory = (ModelInventory) params[0];
		isConnectionError = false;
		transactionNetworkCall();
		// Retries only once: if the second reply carries the same code, it is returned as it is.
		if (this.masterData != null && this.masterData[0] != null
				&& this.masterData[0].equalsIgnoreCase(String.valueOf(Constants.ErrorCode.INCORRECT_RESPONSE))) {
			transactionNetworkCall();
		}
		return masterData;
	}

	@Override
	protected void onPostExecute(String[] result) {
		// A server-down signal takes priority over a connection error, and onComplete runs after
		// every branch, including after onError.
		if (isServerDown) {
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		} else if (isConnectionError) {
			_callback.onError(0,
					mContext.getString(R.string.str_unnable_to_connect_to_server));

			try {
				SMSHandler.reportError(mContext, new ModelReportIssue(
						"9004", inventory.getRequestID(), "0",
						mContext.getString(
								R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result[0] != null
				&& !result[0].equalsIgnoreCase(String.valueOf(9004))) {
			_callback.onError(Integer.parseInt(result[0]), result[2]);
			try {
				SMSHandler.reportError(mContext, new ModelReportIssue(
						"9004",
						inventory.getRequestID(), result[0], result[2]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		_callback.onComplete(result);
		super.onPostExecute(result);
	}

	/**
	 * transaction network call.
	 */
	protected void transactionNetworkCall() {
		// Reset so that a second call waits for its own reply rather than passing straight
		// through.
		isResponseReceived = false;
		ConnectionListener connectionListener = new ConnectionListener() {

			@Override
			public void onReceivePacket(int current, int total) {
				_callback.onProgress(total, current);
			}

			@Override
			public void notifyReadCompleted(String requestString) {
				try {
					masterData = ReadyToLoadDecoder
							.decodeResponse(requestString);
				} catch (Exception e) {
					isConnectionError = true;
					Logger.log(e);
				}
				synchronized (ReadyToLoadTask.this) {
					isResponseReceived = true;
					ReadyToLoadTask.this.notify();
				}
			}

			@Override
			public void notifySocketError(boolean isServerDown) {
				// A true argument marks only server-down; any other socket error counts as a
				// connection error.
				if (!isServerDown) {
					isConnectionError = true;
				}
				ReadyToLoadTask.this.isServerDown = isServerDown;
				synchronized (ReadyToLoadTask.this) {
					isResponseReceived = true;
					ReadyToLoadTask.this.notify();
				}
			}
		};
		ConnectionManager networkConnection = new ConnectionManager(
				mContext, connectionListener);
		try {

			String requestStringReadyToLoad = ReadyToLoad.encode(mContext, inventory,
					instanceId, pc);
			networkConnection.modifiedHandleRequest(requestStringReadyToLoad
					.getBytes());
		} catch (Exception e) {
			// An encoding or send failure marks a connection error and returns before the wait, so
			// the response flag is not needed on this path.
			Logger.log(e);
			isConnectionError = true;
			return;
		}
		// wait() blocks until a listener has set the flag and called notify().
		synchronized (ReadyToLoadTask.this) {
			try {
				while (!isResponseReceived)
					ReadyToLoadTask.this.wait();
			} catch (Exception e1) {
				Logger.log(e1);
			}
		}
	}
}

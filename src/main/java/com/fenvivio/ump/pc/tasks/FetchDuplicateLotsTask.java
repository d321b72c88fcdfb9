/*
 * Fetches the list of duplicate lots from the server on a background thread and hands it to a
 * RequestCallback. doInBackground calls transactionNetworkCall, which sends the encoded request
 * through ConnectionManager and then blocks on the task's own monitor until a listener callback or
 * a failed send sets isCallFinished. The listener runs on another thread and writes
 * duplicateLotList and the error flags. onPostExecute reads them on the main thread to report a
 * server-down code, a connection error, or the first entry's trans code, and then always calls
 * onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchDuplicateLotsDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchDuplicateLotsEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchDuplicateLotsTask extends AsyncTask<Object, Void, ArrayList<ModelDuplicateLot>> {
	private RequestCallback _callback;
	private final Context m_Context;
	private final AppPreferences preferences;
	/**
	 * Written by the listener or by a failed send. onPostExecute checks isServerDown first, so a
	 * server-down error produces only the server-down code.
	 */
	boolean isConnectionError = false;
	boolean isServerDown = false;
	/**
	 * Set only when a response decodes. If nothing decodes it stays null, onPostExecute reports no
	 * server error, and onComplete receives null.
	 */
	private ArrayList<ModelDuplicateLot> duplicateLotList = null;
	/**
	 * Guarded by the task's monitor. It is reset at the start of each call, so a repeated call
	 * waits for its own response instead of returning on the earlier call's flag.
	 */
	private boolean isCallFinished = false;

	public FetchDuplicateLotsTask(RequestCallback _callback, Context mContext) {
		super();
		this._callback = _callback;
		this.m_Context = mContext;
		preferences = new AppPreferences(m_Context);
		// A no-op callback takes the place of null, so the lifecycle methods can call _callback
		// without null checks.
		if (this._callback == null) {
			this._callback = new RequestCallback() {
				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(int percentage, int total) {

				}

				@Override
				public void onError(int errorCode, String errorMsg) {

				}

				@Override
				public void onComplete(Object response) {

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
	protected ArrayList<ModelDuplicateLot> doInBackground(Object... params) {
		isConnectionError = false;
		transactionNetworkCall();
		// A response whose first entry carries trans code -45632 triggers exactly one repeat; a
		// second -45632 is returned as is. An empty list is returned as is.
		if (duplicateLotList != null && !duplicateLotList.isEmpty() && duplicateLotList.get(0).getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionNetworkCall();
		}
		return duplicateLotList;
	}

	/**
	 * Returns to the user of the results
	 */
	@Override
	protected void onPostExecute(ArrayList<ModelDuplicateLot> duplicateLotList) {
		if (isServerDown) {
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		} else if (isConnectionError) {
			_callback.onError(0, m_Context.getString(R.string.str_unnable_to_connect_to_server));
			try {
				// A failed SMS report is only printed, so onComplete below is still reached.
				SMSHandler.reportError(m_Context, new ModelReportIssue("9031", "FETCH_DUPLICATE_LOTS", "0", m_Context.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if(duplicateLotList!=null && !duplicateLotList.isEmpty()){
				// A first entry with trans code 9031 counts as success. Any other code, for
				// example -45632 still present after the repeat, goes to onError and is reported
				// by SMS under that code.
				if (duplicateLotList.get(0).getTransCode() != 9031) {
					_callback.onError(duplicateLotList.get(0).getTransCode(), duplicateLotList.get(0).getErrorMsg());
					try {
						SMSHandler.reportError(m_Context, new ModelReportIssue("9031", "FETCH_DUPLICATE_LOTS", ""+duplicateLotList.get(0).getTransCode(), duplicateLotList.get(0).getErrorMsg()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		_callback.onComplete(duplicateLotList);
		super.onPostExecute(duplicateLotList);
	}

	protected void transactionNetworkCall() {
		synchronized (this) {
			isCallFinished = false;
		}
		// Each call builds a new ConnectionManager. Its listener signals completion through notify
		// on this task, which wakes the wait loop at the end of this method.
		ConnectionManager networkCall = new ConnectionManager(m_Context, new ConnectionListener() {
			@Override
			public void onReceivePacket(int percentage, int total) {
				_callback.onProgress(total, percentage);
			}

			@Override
			public void notifySocketError(boolean isServerDown) {
				// A server-down error sets only isServerDown. Any other socket error also sets
				// isConnectionError.
				if (!isServerDown)
					isConnectionError = true;
				FetchDuplicateLotsTask.this.isServerDown = isServerDown;

				synchronized (FetchDuplicateLotsTask.this) {
					isCallFinished = true;
					FetchDuplicateLotsTask.this.notify();
				}
			}

			@Override
			public void notifyReadCompleted(String response) {
				try {
					duplicateLotList = FetchDuplicateLotsDecoder.decodeResponse(m_Context, response);
				} catch (Exception e) {
					// A response that fails to decode is treated as a connection error, and
					// duplicateLotList keeps its earlier value.
					isConnectionError = true;
					Logger.log(e);
				}
				synchronized (FetchDuplicateLotsTask.this) {
					isCallFinished = true;
					FetchDuplicateLotsTask.this.notify();
				}
			}
		});
		try {
			networkCall.modifiedHandleRequest(FetchDuplicateLotsEncoder.encode(m_Context).getBytes());
		} catch (Exception e1) {
			Logger.log(e1);
			// If encoding or sending throws, the finished flag is set here so the wait loop below
			// does not block.
			isConnectionError = true;
			synchronized (this) {
				isCallFinished = true;
			}
		}

		// Waits until a listener call or a failed request has marked the call finished.
		synchronized (this) {
			try {
				// The loop guards against waking before the flag is set. An interrupt ends the
				// wait and is only logged.
				while (!isCallFinished) {
					this.wait();
				}
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}

}

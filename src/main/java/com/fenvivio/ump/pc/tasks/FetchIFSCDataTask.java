/*
 * Looks up bank branch data for an IFSC code on a background thread and passes the list to a
 * RequestCallback. doInBackground takes the code from execute's first argument and calls
 * transactionCall. If the encoded request contains a special character, transactionCall builds a
 * one-entry result with trans code -45901. Otherwise it sends the request through
 * ConnectionManager and waits on the task's monitor until the listener sets isResponseReceived.
 * onPostExecute reads the list and the flags written by the listener to report a server-down code,
 * a connection error, or a first-entry trans code other than 9059; the latter two are also
 * reported by SMS keyed by the IFSC code.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.exceptions.SpecialCharacterFoundException;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelIFSCData;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchIFSCDataDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchIFSCDataEncoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchIFSCDataTask extends AsyncTask<Object, Void, ArrayList<ModelIFSCData>> {
	private RequestCallback _callback;
	private final Context _context;
	private ArrayList<ModelIFSCData> ifscData = null;
	boolean isServerDown = false;
	private boolean isConnectionError = false;
	/**
	 * Starts as a single space and is replaced by execute's first argument. It serves as the key
	 * in SMS reports.
	 */
	private String ifScCode = " ";
	boolean isIncorrectRequest = false;
	/**
	 * Guarded by the task's monitor and reset at the start of each transactionCall.
	 */
	private boolean isResponseReceived = false;

	public FetchIFSCDataTask(Context context, RequestCallback callback) {
		this._context = context;
		this._callback = callback;
		if (this._callback == null) {

			/**
			 * Declared to handle 'Null' pointer exceptions.
			 */
			this._callback = new RequestCallback() {
				@Override
				public void onStart() {
				}

				@Override
				public void onProgress(int completedTask, int totalTask) {
				}

				@Override
				public void onError(int errorId, String errorMsg) {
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
	protected ArrayList<ModelIFSCData> doInBackground(Object... params) {
		/* call the network transaction */
		ifScCode = (String) params[0];
		transactionCall(ifScCode);
		// One repeat when the first entry's trans code equals INCORRECT_RESPONSE; an empty or null
		// list is returned as is.
		if (ifscData != null && !ifscData.isEmpty() && ifscData.get(0).getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionCall(ifScCode);
		}
		return ifscData;
	}

	@Override
	protected void onPostExecute(ArrayList<ModelIFSCData> result) {
		if (isServerDown) {
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		} else if (isConnectionError) {
			_callback.onError(0, _context.getString(R.string.str_unnable_to_connect_to_server));
			try {
				SMSHandler.reportError(_context, new ModelReportIssue("9059", ifScCode, "0", _context.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result != null && !result.isEmpty() && !TextUtils.isEmpty(ifScCode) && !TextUtils.isEmpty(result.get(0).getTranscode() + "") && result.get(0).getTranscode() != 9059) {
			_callback.onError(result.get(0).getTranscode(), result.get(0).getErrorMsg());
			try {
				SMSHandler.reportError(_context, new ModelReportIssue("9059", ifScCode, result.get(0).getTranscode() + "", result.get(0).getErrorMsg()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		_callback.onComplete(result);
		super.onPostExecute(result);
	}

	private void transactionCall(String bankCode) {
		synchronized (this) {
			isResponseReceived = false;
		}
		ConnectionManager networkCall = new ConnectionManager(_context, new ConnectionListener() {
			@Override
			public void notifyReadCompleted(String response) {
				try {
					// Runs on the listener's thread. A decode failure is only printed and sets no
					// flag, so ifscData keeps its earlier value, which is null on the first call.
					ifscData = FetchIFSCDataDecoder.decodeResponse(_context, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				synchronized (FetchIFSCDataTask.this) {
					isResponseReceived = true;
					FetchIFSCDataTask.this.notify();
				}
			}

			@Override
			public void notifySocketError(boolean isServerDown) {
				// A server-down error sets only isServerDown. Any other socket error also sets
				// isConnectionError.
				if (!isServerDown)
					isConnectionError = true;
				FetchIFSCDataTask.this.isServerDown = isServerDown;
				synchronized (FetchIFSCDataTask.this) {
					isResponseReceived = true;
					FetchIFSCDataTask.this.notify();
				}
			}

			@Override
			public void onReceivePacket(int percentage, int total) {
				_callback.onProgress(total, percentage);
			}
		});

		try {
			String reqData = FetchIFSCDataEncoder.encode(_context, bankCode);
			if (Utils.isSpecialCharacterPresent(reqData)) {
				throw new SpecialCharacterFoundException("Incorrect Request.");
			} else {
				networkCall.modifiedHandleRequest(reqData.getBytes());
			}
		} catch (SpecialCharacterFoundException e) {
			// Marks the request as refused so that the wait below is skipped, since nothing was
			// sent.
			this.isIncorrectRequest = true;
			this.ifscData = new ArrayList<>();
			ModelIFSCData modelIFSCData = new ModelIFSCData();
			modelIFSCData.setTranscode(-45901);
			modelIFSCData.setErrorMsg(e.getMessage());
			ifscData.add(modelIFSCData);
			Logger.log(e);
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure marks a connection error and returns without waiting on the
			// monitor.
			isConnectionError = true;
			return;
		}

		if (!isIncorrectRequest) {
			synchronized (this) {
				try {
					// The loop guards against waking before the flag is set. An interrupt ends the
					// wait and is printed.
					while (!isResponseReceived) {
						this.wait();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

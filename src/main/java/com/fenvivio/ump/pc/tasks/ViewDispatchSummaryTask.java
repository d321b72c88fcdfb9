/*
 * Requests a dispatch summary from the server on a background thread and passes the decoded list
 * to a RequestCallback. doInBackground stores the request model and calls transactionNetworkCall,
 * which sends it through a new ConnectionManager and waits on this object's monitor until the
 * listener decodes a reply or flags a socket error; on INCORRECT_RESPONSE it retries once.
 * onPostExecute judges the outcome from the flags and from the transcode of the list's first
 * element.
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
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.models.ModelViewDispatchSummary;
import com.fenvivio.ump.pc.parser.decoder.ViewDispatchSummaryDecoder;
import com.fenvivio.ump.pc.parser.encoder.ViewDispatchSummaryEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

/**
 * ViewDispatchSummaryTask AsyncTask
 * 
 */
public class ViewDispatchSummaryTask extends
		AsyncTask<Object, Void, ArrayList<ModelViewDispatchSummary>> {

	private final Context m_Context;
	private RequestCallback _callback;
	boolean isConnectionError = false;
	/**
	 * Decoded reply list; only its first element's transcode and error message are inspected.
	 */
	private ArrayList<ModelViewDispatchSummary> DispatchList = null;
	private ModelViewDispatchSummary l_ModelDispatch=null;
	boolean  isServerDown=false;
	boolean isResponseReceived = false;

	/***************************************************************************
	 * Load the task values to in local variable
	 * 
	 * @param callback
	 * @param _context
	 **************************************************************************/

	public ViewDispatchSummaryTask(RequestCallback callback,
                                   Context _context) {

		_callback = callback;
		m_Context = _context;

		if (_callback == null) {
			_callback = new RequestCallback() {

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
		super.onPreExecute();
		_callback.onStart();
	}

	@Override
	protected void onPostExecute(ArrayList<ModelViewDispatchSummary> result) {

		// Server-down is checked first, so when both flags are set only TC_ERROR_SERVER_DOWN is
		// reported.
		if (isServerDown) {
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		}

		else if (isConnectionError) {
			_callback.onError(0,
					m_Context
							.getString(R.string.str_unnable_to_connect_to_server));
			try {
				SMSHandler
						.reportError(
								m_Context,
								new ModelReportIssue(
										"9028",
										"View dispatch summary",
										"0",
										m_Context
												.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result!=null&&result.get(0).getTc() != 9028) {

			_callback.onError(result.get(0).getTc(), result.get(0).getErrorMsg());
			try {
				SMSHandler.reportError(m_Context, new ModelReportIssue("9028",
						"View dispatch summary", result.get(0).getTc()+"", result.get(0).getErrorMsg()));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// onComplete runs in every case, after any onError call, so callers receive the list even
		// when an error was reported.
		_callback.onComplete(result);

		super.onPostExecute(result);

	}

	@Override
	protected ArrayList<ModelViewDispatchSummary> doInBackground(
			Object... params) {

		isConnectionError = false;
		l_ModelDispatch=(ModelViewDispatchSummary)params[0];
		transactionNetworkCall();

		// If the first element carries INCORRECT_RESPONSE, the request is sent once more, and
		// DispatchList keeps the first reply until the second decode replaces it.
		if (null != DispatchList && DispatchList.get(0).getTc() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionNetworkCall();
		}

		return DispatchList;
	}


	protected void transactionNetworkCall() {
		// Cleared on each call so the retry waits for its own reply.
		isResponseReceived = false;
		ConnectionManager networkCall = new ConnectionManager(m_Context,
				new ConnectionListener() {

			@Override
			public void onReceivePacket(int totalSize,
										int currentProgress) {
				_callback.onProgress(currentProgress, totalSize);
			}

			@Override
			public void notifySocketError(
					boolean ummServerWrongPortErrorOccurred) {
				// A wrong-port error marks the server as down, and any other socket error marks a
				// connection error; both release the waiting thread.
				if (!ummServerWrongPortErrorOccurred)
					isConnectionError = true;

				isServerDown=ummServerWrongPortErrorOccurred;

				synchronized (ViewDispatchSummaryTask.this) {
					isResponseReceived = true;
					ViewDispatchSummaryTask.this.notify();
				}
			}

			@Override
			public void notifyReadCompleted(String response) {

				try {

					// ============ Decode response====================== //

					DispatchList = ViewDispatchSummaryDecoder.decodeResponse(response);

				} catch (Exception e) {
					// A decode failure counts as a connection error, and DispatchList keeps its
					// earlier value, which is null on the first call.
					isConnectionError = true;
					Logger.log(e);
				}

				synchronized (ViewDispatchSummaryTask.this) {
					isResponseReceived = true;
					ViewDispatchSummaryTask.this.notify();
				}
			}
		});

		try {

			if (l_ModelDispatch != null) {
				networkCall.modifiedHandleRequest(ViewDispatchSummaryEncoder.encode(l_ModelDispatch,m_Context).getBytes());

			}

		}
		catch (Exception e) {

			// A failure while encoding or sending returns without waiting, so onPostExecute
			// reports a connection error unless isServerDown is set.
			Logger.log(e);
			isConnectionError = true;
			return;
		}

		synchronized (this) {
			try {
				// The flag is read under the monitor the listener notifies on, so a reply that
				// arrives before wait() starts is not lost; an interrupt ends the wait after
				// logging.
				while (!isResponseReceived)
					this.wait();
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}

}

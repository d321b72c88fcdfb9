/*
 * Sends one dispatch entry to the server from a background task and, on reply code 9005, updates
 * the entry's local status and upserts its commodity inventory. doInBackground loads preferences,
 * runs transactionNetworkCall, and repeats it once if the reply's first element equals the
 * INCORRECT_RESPONSE code. Each call encodes the entry with the instance id, sends it through a
 * ConnectionManager and waits on the task's monitor until the ConnectionListener signals a reply
 * or socket error. onPostExecute reads the error flags and the decoded String array to call
 * onError, send an SMS issue report, and then call onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelDispatchEntry;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.parser.decoder.DispatchEntryDecoder;
import com.fenvivio.ump.pc.parser.encoder.DispatchRequest;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.text.ParseException;

public class SendDispatchEntryTask extends
		AsyncTask<Object, Void, String[]> {

	private final Context mContext;
	/**
	 * Set by socket errors other than server-down, by a decode failure and by a failed encode or
	 * send.
	 */
	private boolean isConnectionError = false;
	/**
	 * Decoded reply: element 0 is read as the integer code, 2 as the error message, 3 as the
	 * inventory quantity and 6 as the season id.
	 */
	private String[] dispatchDetails = null;
	private AppPreferences preferences = null;
	private ModelDispatchEntry entries = null;
	boolean isServerDown =false;
	boolean isResponseReceived =false;

	private RequestCallback _callback;

	public SendDispatchEntryTask(Context context,
			RequestCallback callback) {
		super();
		this.mContext = context;
		this._callback = callback;

		// A null callback becomes one whose methods do nothing, so no later call on _callback
		// needs a null check.
		if (_callback == null) {
			_callback = new RequestCallback() {
				@Override
				public void onStart() {
				}
				@Override
				public void onProgress(int maxCount, int currentStatus) {
				}
				@Override
				public void onError(int errorCode, String message) {
				}
				@Override
				public void onComplete(Object response) {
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
	protected String[] doInBackground(Object... params) {
		entries = (ModelDispatchEntry) params[0];
		// Must be created before transactionNetworkCall, which reads the instance id to encode the
		// request and decode the reply.
		preferences = new AppPreferences(mContext);

		isConnectionError = false;
		transactionNetworkCall();

		// Retry once when the server answers with -45632
		if (dispatchDetails != null
				&& Integer.parseInt(dispatchDetails[0]) == Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionNetworkCall();

		}
		return dispatchDetails;
	}

	@Override
	protected void onPostExecute(String[] result) {
		
		// Server-down is checked first and sends no SMS report.
		if(isServerDown == true){
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		}else if (isConnectionError == true) {
			_callback.onError(0,
					mContext.getString(R.string.str_unnable_to_connect_to_server));
			try {
				SMSHandler.reportError(
						this.mContext,
						new ModelReportIssue("9005", "" + entries.getDispatchId(),
								"0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();

			}

		} else if (Integer.parseInt(dispatchDetails[0]) != 9005) {
			_callback.onError(Integer.parseInt(dispatchDetails[0]),
					dispatchDetails[2]);
			try {
				SMSHandler.reportError(
						this.mContext,
						new ModelReportIssue("9005", "" + entries.getDispatchId(),
								dispatchDetails[0], dispatchDetails[2]));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Called after every branch with the raw array, which may be null.
		_callback.onComplete(result);
		super.onPostExecute(result);
	}

	protected void transactionNetworkCall() {
		isResponseReceived = false;
		ConnectionManager conManager = new ConnectionManager(mContext,
				new ConnectionListener() {

					@Override
					public void onReceivePacket(int maxCount, int currentStatus) {
						_callback.onProgress(currentStatus, maxCount);
					}

					@Override
					public void notifySocketError(boolean isServerDown) {
						if(!isServerDown)
							isConnectionError = true;
						
						SendDispatchEntryTask.this.isServerDown = isServerDown;
						
						// The monitor is held while setting the flag and notifying, matching the
						// wait in transactionNetworkCall.
						synchronized (SendDispatchEntryTask.this) {
							isResponseReceived = true;
							SendDispatchEntryTask.this.notify();
						}

					}

					@Override
					public void notifyReadCompleted(String response) {
						try {
							// The decoder takes the instance id as well as the raw reply.
							dispatchDetails = DispatchEntryDecoder
									.decodeResponse(
											preferences.getInstanceID(), response);
						} catch (Exception e) {
							isConnectionError = true;
							Logger.log(e);
						}

						if (dispatchDetails != null) {

							if (Integer.parseInt(dispatchDetails[0]) == 9005) {

								// Separate try blocks, so a ParseException in the status update
								// does not skip the inventory write, and a failed inventory write
								// leaves the status update in place.
								try {

									// Update status of the dispatch entry
									DatabaseUtils.updateDispatchEntryStatus(
											mContext, entries.getDispatchId());
								} catch (ParseException e) {
									Logger.log(e);
								}

								try {
									// Element 3 is parsed as a double; a non-numeric value is
									// caught below and only logged.
									ModelViewInventory loViewInventory = new ModelViewInventory(
											preferences.getInstanceID(),
											preferences.getCenterID(),
											entries.getCommodity(),
											Double.parseDouble(dispatchDetails[3]),
											Utils.getSQLiteDate(Utils.getDate()),
											Utils.getSQLiteDate(Utils.getDate()),
											null).setSeasonId(dispatchDetails[6]);

									DatabaseUtils
											.insertOrUpdateViewInventoryCommodity(
													mContext, loViewInventory);
								} catch (Exception ex) {
									Logger.log(ex);
								}
							} else
								Integer.parseInt(dispatchDetails[0]);

						}

						// Signalled even after a decode failure, so the background thread never
						// waits on a bad reply.
						synchronized (SendDispatchEntryTask.this) {
							isResponseReceived = true;
							SendDispatchEntryTask.this.notify();
						}
					}
				});
		try {
			// Encoding reads both the entry and the instance id from preferences.
			conManager.modifiedHandleRequest(DispatchRequest
					.encode(mContext, entries, preferences.getInstanceID()).getBytes());
		} catch (Exception re) {
			// A failed encode or send sets the error flag and returns, since no listener callback
			// will follow.
			isConnectionError = true;
			Logger.log(re);
			return;
		}

		// Block until the listener signals a response or a socket error
		synchronized (this) {
			try {
				// The loop rechecks the flag, covering a signal sent before wait began and
				// spurious wakeups; an interrupt is logged and ends the wait.
				while (!isResponseReceived)
					this.wait();
			} catch (Exception ex) {
				Logger.log(ex);
			}
		}
	}

}

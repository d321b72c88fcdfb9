/*
 * Sends a list of rejected lots to the server one at a time on a background thread and stores each
 * lot's returned status in the local database. For each lot, doInBackground creates a
 * ConnectionManager, sends the encoded lot and waits on this object's monitor until the listener
 * signals a reply or a socket error, so requests never overlap. The listener finds the current lot
 * through the progrssItem field and keeps the last decoded reply in masterData, which is what
 * onPostExecute reports. Errors set isConnectionError or isServerDown but do not stop the loop.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.LotRejectionDecoder;
import com.fenvivio.ump.pc.parser.encoder.LotRejection;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class SyncRejectedLotDataTask extends
		AsyncTask<Object, Void, ModelLotRejectionDetails> {

	private final Context m_Context;
	private RequestCallback _callback;
	boolean isConnectionError = false;
	/**
	 * Each successful read replaces this, so after the loop it holds only the final lot's reply,
	 * or null if that decode returned null.
	 */
	private ModelLotRejectionDetails masterData = null;
	/**
	 * Index of the lot in flight, read by the listener; it matches progrssIndex because the loop
	 * waits for each reply before it advances.
	 */
	private int progrssItem = 0;
	private int progrssIndex = 0;
	/**
	 * Set by the listener after the last lot's reply and again after the loop; onPostExecute waits
	 * for it before calling onComplete.
	 */
	private boolean isProcessDone = false;
	boolean isServerDown = false;
	boolean isResponseReceived = false;

	/***************************************************************************
	 * Load the task values to in local variable
	 * 
	 * @param callback
	 * @param context
	 **************************************************************************/

	public SyncRejectedLotDataTask(RequestCallback callback, Context context) {

		_callback = callback;
		m_Context = context;

		// A null callback is replaced by a no-op one, so later calls need no null checks.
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

	/***************************************************************************
	 * Sends each rejected lot to the server and stores the returned status
	 * 
	 * @param params
	 *            list of rejected lots
	 * @return last decoded response
	 * 
	 **************************************************************************/

	@Override
	protected ModelLotRejectionDetails doInBackground(Object... params) {

		isConnectionError = false;

		final ArrayList<ModelLotRejectionDetails> l_ModelLotArray = (ArrayList<ModelLotRejectionDetails>) params[0];

		// A null or empty list sends nothing, so masterData stays null, and onPostExecute skips
		// both error branches and calls onComplete with null.
		if (l_ModelLotArray != null && l_ModelLotArray.size() > 0) {

			final int size = l_ModelLotArray.size();

			for (progrssIndex = 0; progrssIndex < size; progrssIndex++) {

				progrssItem = progrssIndex;
				// Cleared for each lot so that every iteration waits for its own reply.
				isResponseReceived = false;

				ConnectionManager networkCall = new ConnectionManager(
						m_Context, new ConnectionListener() {

							@Override
							public void onReceivePacket(int totalSize,
									int currentProgress) {
								_callback.onProgress(currentProgress,
										totalSize);
							}

							@Override
							public void notifySocketError(
									boolean ummServerWrongPortErrorOccurred) {
								// A wrong-port error marks the server as down, and any other
								// socket error marks a connection error; either way the wait below
								// is released.
								if (!ummServerWrongPortErrorOccurred)
									isConnectionError = true;

								isServerDown = ummServerWrongPortErrorOccurred;

								synchronized (SyncRejectedLotDataTask.this) {
									isResponseReceived = true;
									SyncRejectedLotDataTask.this.notify();
								}
							}

							@Override
							public void notifyReadCompleted(String response) {

								try {

									masterData = LotRejectionDecoder
											.decodeResponse(response);
									if (masterData != null) {

										// Transcode 9113 marks the lot "PRE REJECTED", and
										// LOT_REF_ALREADY_REGISTERED copies the status the server
										// sent; both write the lot with
										// insertOrUpdateLotRejectionDetails, while any other code
										// leaves the lot and the database untouched.
										if (masterData.getTc() == 9113) {
											l_ModelLotArray.get(progrssItem)
													.setStatus("PRE REJECTED");

											DatabaseUtils
													.insertOrUpdateLotRejectionDetails(
															m_Context,
															l_ModelLotArray
																	.get(progrssItem));
										} else if (masterData.getTc() == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
											l_ModelLotArray.get(progrssItem)
													.setStatus(
															masterData
																	.getStatus());

											DatabaseUtils
													.insertOrUpdateLotRejectionDetails(
															m_Context,
															l_ModelLotArray
																	.get(progrssItem));
										}

									}
								} catch (Exception ex) {
									// A decode or database failure counts as a connection error
									// for the whole run, but the wait is still released below so
									// the next lot is sent.
									isConnectionError = true;
									Logger.log(ex);
								}

								// With three lots, size - 1 is 2, so only the third reply sets the
								// flag here.
								if (progrssItem == (size - 1))
									isProcessDone = true;

								synchronized (SyncRejectedLotDataTask.this) {
									isResponseReceived = true;
									SyncRejectedLotDataTask.this.notify();
								}
							}
						});

				try {

					if (l_ModelLotArray != null) {
						networkCall.modifiedHandleRequest(LotRejection.encode(
								m_Context, l_ModelLotArray.get(progrssItem))
								.getBytes());

					}

				} catch (Exception e) {

					Logger.log(e);
					isConnectionError = true;
					// Marking the reply as received after a send failure stops the wait below from
					// blocking on a listener call that may not come, and the loop moves on to the
					// next lot.
					isResponseReceived = true;
				}

				// The flag is checked under the monitor the listener notifies on, so a reply that
				// arrives before wait() begins is not missed.
				synchronized (this) {
					try {
						while (!isResponseReceived)
							this.wait();
					} catch (Exception e) {
						Logger.log(e);
					}
				}

			}

		}

		// every request has been answered or has failed at this point
		isProcessDone = true;

		return this.masterData;
	}

	/**
	 * Display the response
	 * 
	 * @param result
	 */

	@Override
	protected void onPostExecute(ModelLotRejectionDetails result) {

		// An isConnectionError set by any lot stays set for the rest of the run, while
		// isServerDown holds the value from the most recent socket error.
		if (isServerDown) {
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		} else if (isConnectionError) {
			_callback.onError(0,
					m_Context
							.getString(R.string.str_unnable_to_connect_to_server));
			try {
				SMSHandler
						.reportError(
								m_Context,
								new ModelReportIssue("9113",
										"Sync all rejected lots",
										"0",
										m_Context
												.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result != null && result.getTc() != 9113) {

			_callback.onError(result.getTc(), result.getErrorMsg());
			try {
				SMSHandler.reportError(m_Context, new ModelReportIssue(
						"9113", "Sync all rejected lots", ""
								+ result.getTc(), result.getErrorMsg()));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// doInBackground sets isProcessDone before it returns, so this poll, which waits in 100 ms
		// steps on the UI thread, finds the flag already set.
		while (true) {

			if (isProcessDone) {
				break;
			}

			else {

				synchronized (this) {
					try {
						this.wait(100);
					} catch (InterruptedException e) {
						Logger.log(e);
					}
				}

			}

		}

		// onComplete follows even when onError was called above.
		_callback.onComplete(result);

		super.onPostExecute(result);

	}

}

/*
 * Sends an edit request for one duplicate lot to the server from the background thread, then
 * blocks that thread until a listener callback reports either a reply or a socket error.
 * transactionNetworkCall encodes the lot and hands the bytes to a ConnectionManager, then waits on
 * the task's own monitor; the listener sets the flags and the response field and calls notify. A
 * reply is written to the local database before the wait ends. If the decoded code is
 * INCORRECT_RESPONSE, one more request is made, and onPostExecute turns the flags and the result
 * into onError calls and SMS error reports before calling onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.parser.decoder.EditDuplicateLotDecoder;
import com.fenvivio.ump.pc.parser.encoder.EditDuplicateLotEncoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

public class EditDuplicateLotTask extends AsyncTask<Object, Void, ModelDuplicateLot> {

	/**
	 * A null callback is replaced in the constructor by one that does nothing, so the callback
	 * calls below need no null checks.
	 */
	private RequestCallback _callback;
	private final Context m_Context;
	private final AppPreferences preferences;
	/**
	 * Set by a socket error that is not a server-down error, by a failure while decoding or
	 * storing a reply, or by a failed send; cleared only at the start of doInBackground.
	 */
	boolean isConnectionError = false;
	private ModelDuplicateLot duplicatelotdata = null;
	/**
	 * Written on the listener's thread and read by doInBackground once the wait ends; it stays
	 * null when no reply was decoded.
	 */
	private ModelDuplicateLot duplicatelotdataResponse = null;
	boolean isServerDown = false;
	/**
	 * Guards the wait loop in transactionNetworkCall: it is set to true, under the task's lock,
	 * before every notify.
	 */
	boolean isReplyReceived = false;


	public EditDuplicateLotTask(RequestCallback callback, Context context) {

		_callback = callback;
		this.m_Context = context;
		preferences = new AppPreferences(context);

		if (_callback == null) {
			_callback = new RequestCallback() {
				@Override
				public void onStart() {
				}

				@Override
				public void onProgress(int progress, int total) {
				}

				@Override
				public void onError(int code, String message) {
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
	protected ModelDuplicateLot doInBackground(Object... params) {
		isConnectionError = false;
		// params[0] must be a ModelDuplicateLot, or the cast throws; a null lot is allowed, and
		// then no request is sent.
		duplicatelotdata = (ModelDuplicateLot) params[0];

		// The call blocks until a listener method calls notify, unless no request could be sent,
		// so duplicatelotdataResponse is set, or left null, by the time it returns.
		transactionNetworkCall();

		// Only one retry is made: whatever the second call leaves is returned, even
		// INCORRECT_RESPONSE again, and a retry that ends in a socket error leaves the first
		// response in the field.
		if (duplicatelotdataResponse != null) {
			if (duplicatelotdataResponse.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE){
				transactionNetworkCall();
			}
		}
		return duplicatelotdataResponse;
	}

	@Override
	protected void onPostExecute(ModelDuplicateLot result) {

		// A server-down error is checked first, so it wins over a connection error that was set in
		// the same run.
		if (isServerDown) {
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		} else if (isConnectionError || result == null) {
			_callback.onError(0,
					m_Context
							.getString(R.string.str_unnable_to_connect_to_server));
			// The report reads the lot id from the request, so with no lot it throws, and the
			// catch keeps that from skipping onComplete.
			try {
				SMSHandler.reportError(m_Context, new ModelReportIssue("9033",
						duplicatelotdata.getLotId(), "0", m_Context
								.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result.getTransCode() != 9033) {
			_callback.onError(result.getTransCode(), result.getStatus());
			try {
				SMSHandler.reportError(m_Context, new ModelReportIssue("9033",
						duplicatelotdata.getLotId(), result.getTransCode()
								+ "", result.getStatus()));

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// onComplete runs after any onError, even when the result is null.
		_callback.onComplete(result);
		super.onPostExecute(result);
	}

	/***
	 * Sends the edit request for the duplicate lot and waits for the server's reply
	 */
	protected void transactionNetworkCall() {

		// Clearing the flag before a new send keeps a true value left by the first call from
		// skipping the wait during the retry.
		synchronized (this) {
			isReplyReceived = false;
		}
		ConnectionManager objConMgr = new ConnectionManager(m_Context,
				new ConnectionListener() {
					@Override
					public void onReceivePacket(int received, int total) {
						_callback.onProgress(total, received);
					}

					@Override
					public void notifySocketError(boolean isServerDown1) {
						if (!isServerDown1)
							isConnectionError = true;
						isServerDown = isServerDown1;
						synchronized (EditDuplicateLotTask.this) {
							isReplyReceived = true;
							EditDuplicateLotTask.this.notify();
						}
					}

					@Override
					public void notifyReadCompleted(String response) {
						try {

							ModelDuplicateLot responseResult = EditDuplicateLotDecoder
									.decodeResponse(response);
							duplicatelotdataResponse = responseResult;

							if (responseResult != null) {

								// On success the lot status is stored, then the inventory rows for
								// the commodity and for the bag type are upserted with the
								// quantities from the reply, today's date as both dates, and an
								// empty season id.
								if (duplicatelotdataResponse.getTransCode() == 9033) {
									DatabaseUtils.UpdateDuplicateLotStatus(m_Context, duplicatelotdataResponse.getStatus(), duplicatelotdata.getLotId());
								ModelViewInventory objmodel = new ModelViewInventory(preferences.getInstanceID(),
										preferences.getCenterID(), duplicatelotdata.getCommodity(),
										duplicatelotdataResponse.getInventoryQty(), Utils.getSQLiteDate(Utils.getDate()),
										Utils.getSQLiteDate(Utils.getDate()), null).setSeasonId("");
								DatabaseUtils.insertOrUpdateViewInventoryCommodity(m_Context, objmodel);
								ModelViewInventory objmodelBag = new ModelViewInventory(preferences.getInstanceID(),
										preferences.getCenterID(), duplicatelotdata.getBagType(),
										duplicatelotdataResponse.getBagInvQty(), Utils.getSQLiteDate(Utils.getDate()),
										Utils.getSQLiteDate(Utils.getDate()), null).setSeasonId("");
								DatabaseUtils.insertOrUpdateViewInventoryCommodity(m_Context, objmodelBag);
								} else if (duplicatelotdataResponse.getTransCode() == Constants.ErrorCode.LOT_REF_ALREADY_REGISTERED) {
									DatabaseUtils.UpdateDuplicateLotStatus(m_Context, duplicatelotdataResponse.getStatus(), duplicatelotdata.getLotId());
								}else {
									// For any other code the status is stored only when the reply
									// has both a status and a lot id; the update still uses the
									// lot id from the request.
									if (!TextUtils.isEmpty(duplicatelotdataResponse.getStatus()))
										if (!TextUtils.isEmpty(duplicatelotdataResponse.getLotId())) {
											DatabaseUtils.UpdateDuplicateLotStatus(m_Context, duplicatelotdataResponse.getStatus(), duplicatelotdata.getLotId());
									}
							}
						}
						} catch (Exception e) {
							// A failure while decoding or storing counts as a connection error,
							// even if the response field was already set.
							isConnectionError = true;
							Logger.log(e);
						}

						// The notify comes after the database writes, so doInBackground resumes
						// only once they have finished.
						synchronized (EditDuplicateLotTask.this) {
							isReplyReceived = true;
							EditDuplicateLotTask.this.notify();
						}
					}
				});
		try {
			// With no lot to send, no request goes out and the wait below is skipped.
			if (duplicatelotdata != null) {
				String msg = EditDuplicateLotEncoder.encode(m_Context,
						duplicatelotdata);
				objConMgr.modifiedHandleRequest(msg.getBytes());
			} else {
				isReplyReceived = true;
			}

		} catch (Exception e) {
			Logger.log(e);
			isConnectionError = true;
			// A failed encode or send sets both flags, so the wait below does not block for a
			// reply that will never come.
			isReplyReceived = true;
		}

		synchronized (this) {
			try {
				// The loop re-checks the flag, so a notify that came before the wait began, or a
				// spurious wakeup, does not leave the thread blocked or let it return early.
				while (!isReplyReceived)
					this.wait();
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}

}

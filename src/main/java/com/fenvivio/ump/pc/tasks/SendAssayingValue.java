/*
 * Sends one lot's assaying values to the server from a background task and turns the reply into
 * local lot-status and inventory updates. doInBackground takes the lot and runs
 * transactionNetworkCall, a second time if the first reply carries the INCORRECT_RESPONSE code.
 * Each call encodes the lot, hands the bytes to a ConnectionManager, then waits on the task's own
 * monitor until the ConnectionListener marks a reply or socket error. The listener fills
 * masterData and the error flags, which onPostExecute reads on the main thread to pick onError
 * with an SMS issue report or no error, and then it always calls onComplete.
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
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.models.ModelViewInventory;
import com.fenvivio.ump.pc.parser.decoder.AssayingValueDecoder;
import com.fenvivio.ump.pc.parser.encoder.AssayingValueEncoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

public class SendAssayingValue extends AsyncTask<Object, Void, ModelLotCollectionResponse> {
	private final Context m_Context;
	/**
	 * Set by socket errors other than server-down, by decode or database failures in the listener,
	 * and by a null or unsendable lot; onPostExecute treats it like a null result.
	 */
	boolean isConnectionError = false;
	private ModelLotCollectionResponse masterData = null;
	/**
	 * The lot from params[0]; a 9027 reply also writes its season id into this object before the
	 * database writes that read it.
	 */
	private ModelLot l_ModelLot = null;
	private RequestCallback _callback;
	/**
	 * Checked first in onPostExecute, so server-down wins over a connection error and sends no SMS
	 * report.
	 */
	boolean isServerDown = false;
	/**
	 * Handshake flag guarded by the task's monitor; it is set just before notify, so the waiting
	 * loop exits even when notify ran before wait.
	 */
	boolean isResponseReceived = false;

	private final AppPreferences preferences;

	public SendAssayingValue(RequestCallback callback, Context context) {
		super();
		this._callback = callback;
		this.m_Context = context;
		this.preferences = new AppPreferences(context);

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
		super.onPreExecute();
		_callback.onStart();
	}

	@Override
	protected ModelLotCollectionResponse doInBackground(Object... params) {
		isConnectionError = false;
		this.l_ModelLot = (ModelLot) params[0];
		// Takes the ModelLot as params[0]. A null lot sends nothing and is reported as a
		// connection error without waiting.
		transactionNetworkCall();
		// Retry once when the server answers with -45632
		if (masterData != null && masterData.getTransCode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
			// The retry sends the same lot; masterData changes only if a new reply is read, so
			// after a socket error the first reply stays as the result.
			transactionNetworkCall();
		}
		return masterData;
	}

	@Override
	protected void onPostExecute(ModelLotCollectionResponse result) {
		if (isServerDown) {
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		}else if (isConnectionError || result == null) {
			_callback.onError(0,
					m_Context.getString(R.string.str_unnable_to_connect_to_server));
			// A failing SMS report is only printed, so onComplete below still runs.
			try {
				SMSHandler.reportError(
						this.m_Context,
						new ModelReportIssue("9027", ""
								+ l_ModelLot.getLotId(), "0",
								m_Context.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (result.getTransCode() != 9027) {
			_callback.onError(result.getTransCode(), result.getStatus());
			try {
				SMSHandler.reportError(
						this.m_Context,
						new ModelReportIssue("9027", ""
								+ l_ModelLot.getLotId(), result
								.getTransCode() + "", result.getStatus()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after the error branches too, and result can be null.
		_callback.onComplete(result);

		super.onPostExecute(result);
	}

	protected void transactionNetworkCall() {
		// Cleared on each call so the retry waits for its own reply and not the first call's
		// signal.
		isResponseReceived = false;
		ConnectionManager conManager = new ConnectionManager(m_Context,
				new ConnectionListener() {

					@Override
					public void onReceivePacket(int maxCount, int currentStatus) {
						_callback.onProgress(currentStatus, maxCount);
					}

					@Override
					public void notifySocketError(boolean isServerDown) {

						// A server-down error sets only isServerDown; any other socket error marks
						// a connection error.
						if (!isServerDown)
							isConnectionError = true;

						SendAssayingValue.this.isServerDown = isServerDown;

						// The flag is set and notify called while holding the monitor the waiting
						// thread uses, since notify without that monitor throws
						// IllegalMonitorStateException.
						synchronized (SendAssayingValue.this) {
							isResponseReceived = true;
							SendAssayingValue.this.notify();
						}
					}

					@Override
					public void notifyReadCompleted(String response) {
						try {
							masterData = AssayingValueDecoder
									.decodeResponse(response);
							if (masterData != null) {
								if (masterData.getTransCode() == 9027) {

									// Must come before the status update below, which reads the
									// lot's season id.
									l_ModelLot.setSeasonId(masterData.getSeasonId());

									// Update status of the lot flag
									DatabaseUtils.UpdateGateEntryStatus(
											m_Context, "PENDING",
											l_ModelLot.getLotId(),
											l_ModelLot.getFarmerId(),l_ModelLot.getSeasonId());

									// Commodity inventory row with the reply's inventory quantity,
									// the same SQLite date in both date fields and the reply's
									// season id.
									ModelViewInventory loViewInventory = new ModelViewInventory(
											preferences.getInstanceID(),
											preferences.getCenterID(),
											l_ModelLot.getCommodity(),
											masterData.getInventoryQty(),
											Utils.getSQLiteDate(Utils.getDate()),
											Utils.getSQLiteDate(Utils.getDate()),
											null)
											.setSeasonId(masterData
													.getSeasonId());

									DatabaseUtils
											.insertOrUpdateViewInventoryCommodity(
													m_Context,
													loViewInventory);

									// A second row, keyed by the lot's bag type and holding the
									// reply's bag quantity.
									ModelViewInventory loViewInventoryBagType = new ModelViewInventory(
											preferences.getInstanceID(),
											preferences.getCenterID(),
											l_ModelLot.getBagType(),
											masterData.getBagInvQty(),
											Utils.getSQLiteDate(Utils.getDate()),
											Utils.getSQLiteDate(Utils.getDate()),
											null)
									.setSeasonId(masterData
											.getSeasonId());

									DatabaseUtils
											.insertOrUpdateViewInventoryCommodity(
													m_Context,
													loViewInventoryBagType);

								} else if (masterData.getTransCode() == 939) {
									// Code 939 writes the server's lot status without checking the
									// reply's lot id.
									DatabaseUtils.UpdateGateEntryStatus(
											m_Context,
											masterData
													.getLotStatus(),
											l_ModelLot.getLotId(),
											l_ModelLot.getFarmerId(),
											l_ModelLot.getSeasonId());
								} else if (TextUtils.isEmpty(masterData
										.getLotStatus()) == false
										&& TextUtils.isEmpty(masterData
												.getLotID()) == false) {
									DatabaseUtils.UpdateGateEntryStatus(
											m_Context,
											masterData
													.getLotStatus(),
											l_ModelLot.getLotId(),
											l_ModelLot.getFarmerId(),
											l_ModelLot.getSeasonId());
								}
								// Any other code has no lot status to apply; onPostExecute
								// reports it on the main thread.
							}

						} catch (Exception e) {
							// masterData may already hold the decoded reply when a later database
							// write fails.
							isConnectionError = true;
							Logger.log(e);
						}

						// Signalled on success and failure alike, so a failed parse never leaves
						// the background thread waiting.
						synchronized (SendAssayingValue.this) {
							isResponseReceived = true;
							SendAssayingValue.this.notify();
						}
					}
				});
		try {
			if (l_ModelLot != null) {
				String encodedPacket = AssayingValueEncoder.encode(m_Context,
						l_ModelLot);

				// String.getBytes() encodes the packet in the platform default charset.
				conManager.modifiedHandleRequest(encodedPacket.getBytes());
			} else {
				isConnectionError = true;
				isResponseReceived = true;
			}
		} catch (Exception re) {
			Logger.log(re);
			// If the encode or send fails, no listener call may follow, so the wait below is
			// skipped.
			isConnectionError = true;
			isResponseReceived = true;
		}

		// Block until the listener signals a response or a socket error
		synchronized (this) {
			try {
				// The loop rechecks the flag, covering a signal sent before wait began and
				// spurious wakeups; an interrupt is logged and ends the wait without a reply.
				while (!isResponseReceived)
					this.wait();
			} catch (Exception ex) {
				Logger.log(ex);
			}
		}
	}
}

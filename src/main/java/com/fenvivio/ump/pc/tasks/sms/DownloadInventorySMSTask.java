/*
 * Sends an inventory view request by SMS, built from the instance and center IDs stored in
 * AppPreferences. It blocks its background thread until SMSManager reports any state. The
 * constructor shows a non-cancelable dialog, and onPostExecute dismisses it. Sent and failure
 * callbacks go to the listener, but no completion callback is made.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.parser.smsencoder.ViewInventoryRequestSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class DownloadInventorySMSTask extends AsyncTask<Void, Void, Void> {
	private final Context mContext;
	private final ProgressDialog progressDialog;
	private final OnSMSTaskListener smsTaskListener;
	/**
	 * Set by the first SMS callback under the task's monitor. The wait loop tests it, so an early
	 * callback is not lost.
	 */
	private boolean smsCallbackReceived = false;

	public DownloadInventorySMSTask(Context mContext,
			OnSMSTaskListener smsTaskListener) {
		this.mContext = mContext;
		this.smsTaskListener = smsTaskListener;

		if (smsTaskListener == null)
			throw new NullPointerException("OnSMSTaskListener should not null.");

		this.progressDialog = new ProgressDialog(mContext);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage("Sending Configuration...");
		this.progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {

		// The task takes no arguments, so the request is built only from these stored IDs.
		AppPreferences appPreferences = new AppPreferences(mContext);
		String instanceID = appPreferences.getInstanceID();
		String centerID = appPreferences.getCenterID();

		String request = ViewInventoryRequestSMSEncoder
				.encode(instanceID, centerID);

		SMSManager smsManager = new SMSManager();
		try {
			// Each callback, including onDelivered, sets the flag and notifies, so whichever
			// arrives first releases the wait.
			smsManager.sendSMS(mContext, request, new OnSmsStateListener() {
				@Override
				public void onSent() {
					smsTaskListener.onSent();
					synchronized (DownloadInventorySMSTask.this) {
						smsCallbackReceived = true;
						DownloadInventorySMSTask.this.notify();
					}
				}

				@Override
				public void onError(String errorMessage) {
					smsTaskListener.onFailed(errorMessage);
					synchronized (DownloadInventorySMSTask.this) {
						smsCallbackReceived = true;
						DownloadInventorySMSTask.this.notify();
					}

				}

				@Override
				public void onDeliveryFailed(String errorMessage) {
					smsTaskListener.onFailed(errorMessage);
					synchronized (DownloadInventorySMSTask.this) {
						smsCallbackReceived = true;
						DownloadInventorySMSTask.this.notify();
					}
				}

				@Override
				public void onDelivered() {
					// Delivery is not passed to the listener.
					synchronized (DownloadInventorySMSTask.this) {
						smsCallbackReceived = true;
						DownloadInventorySMSTask.this.notify();
					}
				}
			});

			synchronized (DownloadInventorySMSTask.this) {
				try {
					while (!smsCallbackReceived)
						wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early; it is logged and the task finishes
					// normally.
					Logger.log(e);
				}
			}
		} catch (Exception e) {
			Logger.log(e);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// A dialog is dismissed only if it is still showing, and the listener is not notified
		// here.
		if (this.progressDialog != null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();
	}

}

/*
 * Sends a farmer's land details by SMS from a background thread and waits until SMSManager reports
 * any state before finishing. The ModelLandDetails is encoded on its own with the context. The
 * constructor shows a non-cancelable dialog, and onPostExecute dismisses it before calling the
 * listener's onComplete. Sent and failure callbacks reach the listener, and all four callbacks set
 * smsOutcomeReported and notify the task's monitor.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.parser.smsencoder.FarmLandDetailsRequestSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class FarmerLandDetailsSMSTask extends AsyncTask<ModelLandDetails, Void, Void> {
	private final Context mContext;
	private final ProgressDialog progressDialog;
	private final OnSMSTaskListener smsTaskListener;
	/**
	 * Written by SMS callbacks and read by the waiting thread, always under the task's monitor.
	 */
	private boolean smsOutcomeReported;

	public FarmerLandDetailsSMSTask(Context mContext, OnSMSTaskListener smsTaskListener) {
		this.mContext = mContext;
		this.smsTaskListener = smsTaskListener;

		// Throws before the dialog is created, so a null listener leaves nothing on screen.
		if (smsTaskListener == null)
			throw new NullPointerException("OnSMSTaskListener should not null.");

		this.progressDialog = new ProgressDialog(mContext);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage("Sending data...");
		this.progressDialog.show();
	}

	@Override
	protected Void doInBackground(ModelLandDetails... params) {

		// Only the first argument is read; an empty call throws here, outside the try.
		ModelLandDetails landDetails = params[0];

		String request = FarmLandDetailsRequestSMSEncoder.encode(mContext, landDetails);

		SMSManager smsManager = new SMSManager();
		try {
			smsManager.sendSMS(mContext, request, new OnSmsStateListener() {
				@Override
				public void onSent() {
					smsTaskListener.onSent();
					synchronized (FarmerLandDetailsSMSTask.this) {
						smsOutcomeReported = true;
						FarmerLandDetailsSMSTask.this.notify();
					}
				}

				@Override
				public void onError(String errorMessage) {
					smsTaskListener.onFailed(errorMessage);
					synchronized (FarmerLandDetailsSMSTask.this) {
						smsOutcomeReported = true;
						FarmerLandDetailsSMSTask.this.notify();
					}
				}

				// A delivery failure reaches the listener the same way as a send error.
				@Override
				public void onDeliveryFailed(String errorMessage) {
					smsTaskListener.onFailed(errorMessage);
					synchronized (FarmerLandDetailsSMSTask.this) {
						smsOutcomeReported = true;
						FarmerLandDetailsSMSTask.this.notify();
					}
				}

				@Override
				public void onDelivered() {
					synchronized (FarmerLandDetailsSMSTask.this) {
						smsOutcomeReported = true;
						FarmerLandDetailsSMSTask.this.notify();
					}
				}
			});

			synchronized (FarmerLandDetailsSMSTask.this) {
				try {
					while (!smsOutcomeReported)
						wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early; it is logged and the task still completes.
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
		if (this.progressDialog != null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();
		smsTaskListener.onComplete();
	}

}

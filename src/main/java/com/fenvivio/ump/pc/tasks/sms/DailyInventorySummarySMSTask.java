/*
 * Sends a daily inventory summary as an SMS from a background thread, encoding it with the stored
 * instance and center IDs. It blocks that thread until SMSManager reports any state. A
 * non-cancelable progress dialog covers the send, and onPostExecute dismisses it and then calls
 * the listener's onComplete. Sent and failure callbacks are forwarded to the listener each time
 * they fire, while every callback sets smsStateReported and notifies the waiting thread.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDailyUpdateSummary;
import com.fenvivio.ump.pc.parser.smsencoder.DailyInventorySummaryEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class DailyInventorySummarySMSTask extends
		AsyncTask<ModelDailyUpdateSummary, Void, Void> {
	private final Context mContext;
	private final ProgressDialog progressDialog;
	private final OnSMSTaskListener smsTaskListener;
	/**
	 * Guarded by the task's monitor; the first callback to set it ends the wait in doInBackground.
	 */
	private boolean smsStateReported;

	public DailyInventorySummarySMSTask(Context mContext,
			OnSMSTaskListener smsTaskListener) {
		this.mContext = mContext;
		this.smsTaskListener = smsTaskListener;

		if (smsTaskListener == null)
			throw new NullPointerException("OnSMSTaskListener should not null.");

		// The dialog is shown here, so the task must be created on the UI thread.
		this.progressDialog = new ProgressDialog(mContext);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage("Sending data...");
		this.progressDialog.show();
	}

	@Override
	protected Void doInBackground(ModelDailyUpdateSummary... params) {
		// Only the first summary is used, and encoding is outside the try, so encoder exceptions
		// are not caught here.
		ModelDailyUpdateSummary dailyUpdateSummary = params[0];
		AppPreferences appPreferences = new AppPreferences(mContext);
		String request = DailyInventorySummaryEncoder.encode(
				dailyUpdateSummary, appPreferences.getInstanceID(),
				appPreferences.getCenterID());

		SMSManager smsManager = new SMSManager();
		try {
			smsManager.sendSMS(mContext, request, new OnSmsStateListener() {
				@Override
				public void onSent() {
					smsTaskListener.onSent();
					synchronized (DailyInventorySummarySMSTask.this) {
						smsStateReported = true;
						DailyInventorySummarySMSTask.this.notify();
					}
				}

				@Override
				public void onError(String errorMessage) {
					smsTaskListener.onFailed(errorMessage);
					synchronized (DailyInventorySummarySMSTask.this) {
						smsStateReported = true;
						DailyInventorySummarySMSTask.this.notify();
					}
				}

				@Override
				public void onDeliveryFailed(String errorMessage) {
					smsTaskListener.onFailed(errorMessage);
					synchronized (DailyInventorySummarySMSTask.this) {
						smsStateReported = true;
						DailyInventorySummarySMSTask.this.notify();
					}

				}

				@Override
				public void onDelivered() {
					synchronized (DailyInventorySummarySMSTask.this) {
						smsStateReported = true;
						DailyInventorySummarySMSTask.this.notify();
					}

				}
			});
			// The loop covers a callback that ran before wait() and also spurious wake-ups. An
			// interrupt is logged, and the method returns as if a callback had arrived.
			synchronized (DailyInventorySummarySMSTask.this) {
				try {
					while (!smsStateReported)
						wait();
				} catch (InterruptedException e) {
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

		// Follows onSent or onFailed, and also runs when sending threw before any callback.
		smsTaskListener.onComplete();
	}

}

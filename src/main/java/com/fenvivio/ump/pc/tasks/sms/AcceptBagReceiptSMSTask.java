/*
 * Sends an accept-bag-receipt request as an SMS on a background thread and blocks that thread
 * until the SMS layer reports any outcome. The constructor shows a non-cancelable progress dialog.
 * doInBackground encodes the holder with the stored instance ID, hands it to SMSManager and waits
 * on the task's own monitor. onPostExecute dismisses the dialog. The first sent or failure
 * callback reaches the listener once; the listener field is then cleared, so later callbacks only
 * wake the waiting thread.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.parser.smsencoder.AcceptBagReceiptSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class AcceptBagReceiptSMSTask extends
		AsyncTask<ModelDOFromPCHolder, Void, ModelDOFromPCHolder> {
	private final Context mContext;
	private final ProgressDialog progressDialog;
	private OnSMSTaskListener smsTaskListener;
	/**
	 * Set under the task's monitor by whichever SMS callback arrives first. The wait loop in
	 * doInBackground tests it, so a callback that fires before wait() starts is not missed.
	 */
	private boolean smsCallbackReceived;

	public AcceptBagReceiptSMSTask(Context mContext,
			OnSMSTaskListener smsTaskListener) {
		this.mContext = mContext;
		this.smsTaskListener = smsTaskListener;

		// Checked before the dialog is built, so a null listener throws without showing anything.
		if (smsTaskListener == null)
			throw new NullPointerException(
					"OnSMSTaskListener should not be null.");

		// The dialog is shown here, so the task must be constructed on the UI thread; it stays up
		// until onPostExecute.
		this.progressDialog = new ProgressDialog(mContext);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage("Sending data...");
		this.progressDialog.show();
	}

	@Override
	protected ModelDOFromPCHolder doInBackground(ModelDOFromPCHolder... params) {

		AppPreferences appPreferences = new AppPreferences(mContext);

		// Only the first holder is used, and encoding sits outside the try below, so its
		// exceptions are not caught here.
		ModelDOFromPCHolder doFromPCHolder = params[0];
		String request = AcceptBagReceiptSMSEncoder.encode(mContext,
				doFromPCHolder, appPreferences.getInstanceID());

		SMSManager smsManager = new SMSManager();

		try {
			smsManager.sendSMS(mContext,
					request, new OnSmsStateListener() {
						@Override
						public void onSent() {
							if (smsTaskListener != null) {
								smsTaskListener.onSent();
								// Cleared after one report, so a later onError or onDeliveryFailed
								// does not reach the listener again.
								smsTaskListener = null;
							}

							synchronized (AcceptBagReceiptSMSTask.this) {
								smsCallbackReceived = true;
								AcceptBagReceiptSMSTask.this.notify();
							}
						}

						@Override
						public void onError(String errorMessage) {
							if (smsTaskListener != null) {
								smsTaskListener.onFailed(errorMessage);
								smsTaskListener = null;
							}
							synchronized (AcceptBagReceiptSMSTask.this) {
								smsCallbackReceived = true;
								AcceptBagReceiptSMSTask.this.notify();
							}
						}

						@Override
						public void onDeliveryFailed(String errorMessage) {
							if (smsTaskListener != null) {
								smsTaskListener.onFailed(errorMessage);
								smsTaskListener = null;
							}
							synchronized (AcceptBagReceiptSMSTask.this) {
								smsCallbackReceived = true;
								AcceptBagReceiptSMSTask.this.notify();
							}
						}

						@Override
						public void onDelivered() {
							// Delivery confirmation is not forwarded to the listener; it only
							// releases the waiting thread.
							synchronized (AcceptBagReceiptSMSTask.this) {
								smsCallbackReceived = true;
								AcceptBagReceiptSMSTask.this.notify();
							}
						}
					});

			synchronized (AcceptBagReceiptSMSTask.this) {
				try {
					while (!smsCallbackReceived)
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
	protected void onPostExecute(ModelDOFromPCHolder result) {
		super.onPostExecute(result);
		if (this.progressDialog != null && this.progressDialog.isShowing())
			this.progressDialog.dismiss();
	}

}

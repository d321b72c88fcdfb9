/*
 * Sends a farmer's bank details by SMS, encoding the ModelBankDetails together with the mobile
 * number given to the constructor. It blocks the background thread until SMSManager reports any
 * state. A non-cancelable dialog stays up from construction until onPostExecute, which dismisses
 * it and calls the listener's onComplete. Sent and failure callbacks go to the listener, and every
 * callback sets smsOutcomeReceived and wakes the waiting thread.
 */
package com.fenvivio.ump.pc.tasks.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.listeners.sms.OnSMSTaskListener;
import com.fenvivio.ump.pc.listeners.sms.OnSmsStateListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.parser.smsencoder.FarmBankDetailsRequestSMSEncoder;
import com.fenvivio.ump.pc.smsmanager.SMSManager;

public class FarmerBankDetailsSMSTask extends AsyncTask<ModelBankDetails, Void, Void> {
	private final Context mContext;
	private final ProgressDialog progressDialog;
	/**
	 * Passed to the encoder along with the bank details; it is not checked for null here.
	 */
	private final String farmerMobileNumber;
	private final OnSMSTaskListener smsTaskListener;
	/**
	 * A flag guarded by the task's monitor; the first callback to set it ends the wait.
	 */
	private boolean smsOutcomeReceived;

	public FarmerBankDetailsSMSTask(Context mContext, String farmerMobileNumber, OnSMSTaskListener smsTaskListener) {
		this.mContext = mContext;
		this.farmerMobileNumber = farmerMobileNumber;
		this.smsTaskListener = smsTaskListener;

		if (smsTaskListener == null)
			throw new NullPointerException("OnSMSTaskListener should not null.");

		// The dialog shows immediately, so construction must happen on the UI thread.
		this.progressDialog = new ProgressDialog(mContext);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage("Sending data...");
		this.progressDialog.show();
	}

	@Override
	protected Void doInBackground(ModelBankDetails... params) {

		// Only the first bank details object is used, and encoding runs outside the try.
		ModelBankDetails bankDetails = params[0];

		String request = FarmBankDetailsRequestSMSEncoder.encode(mContext, bankDetails, farmerMobileNumber);

		SMSManager smsManager = new SMSManager();
		try {
			smsManager.sendSMS(mContext, request, new OnSmsStateListener() {
				@Override
				public void onSent() {
					smsTaskListener.onSent();
					synchronized (FarmerBankDetailsSMSTask.this) {
						smsOutcomeReceived = true;
						FarmerBankDetailsSMSTask.this.notify();
					}
				}

				@Override
				public void onError(String errorMessage) {
					smsTaskListener.onFailed(errorMessage);
					synchronized (FarmerBankDetailsSMSTask.this) {
						smsOutcomeReceived = true;
						FarmerBankDetailsSMSTask.this.notify();
					}
				}

				@Override
				public void onDeliveryFailed(String errorMessage) {
					smsTaskListener.onFailed(errorMessage);
					synchronized (FarmerBankDetailsSMSTask.this) {
						smsOutcomeReceived = true;
						FarmerBankDetailsSMSTask.this.notify();
					}
				}

				@Override
				public void onDelivered() {
					synchronized (FarmerBankDetailsSMSTask.this) {
						smsOutcomeReceived = true;
						FarmerBankDetailsSMSTask.this.notify();
					}
				}
			});

			synchronized (FarmerBankDetailsSMSTask.this) {
				try {
					// Looping on the flag covers a callback that fires before wait() is reached,
					// and also spurious wake-ups.
					while (!smsOutcomeReceived)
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
		// Called after the dialog is dismissed on every path, including one where sendSMS threw
		// before any callback.
		smsTaskListener.onComplete();
	}

}

/*
 * Sends a bank-details change for one ModelBankDetails record on a background thread. That thread
 * blocks until the connection listener reports a reply or a socket error, and the decoded result
 * then goes to a RequestCallback. For the success code 9055 and for the pending and ended codes,
 * the listener marks the record synced and updates the local database. Flags written by the
 * listener choose the onPostExecute path, and failures are also reported through SMSHandler. An
 * incorrect-response reply triggers one resend.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.SpecialCharacterFoundException;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelBankDetails;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecoderModifyBankDetails;
import com.fenvivio.ump.pc.parser.encoder.EncoderModifyBankDetails;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class ModifyBankdetailsTask extends AsyncTask<Object, Void, ModelBankDetails>{
	private final Context mContext;
	/**
	 * Holds the decoded reply, or a locally built error model when the encoded request fails the
	 * special-character check; it is null if sending threw before any reply.
	 */
	private ModelBankDetails _resp;
	private String errMsg;
	private boolean isConnectionError = false;
	 boolean isServerDown = false;
	 private ModelBankDetails record = null;
	 private  RequestCallback _callback;
	 boolean isIncorrectRequest = false;
	 boolean isResponseReceived = false;
	 
	 private final ArrayList<ModelLandImageItem> imagedetails;

	
	public ModifyBankdetailsTask(Context context,RequestCallback requestCallback, ArrayList<ModelLandImageItem> imagedetails) {
		mContext = context;
		_callback = requestCallback;
		this.imagedetails = imagedetails;
		// A no-op callback replaces null, so no later call on _callback needs a null check.
		if( _callback == null) {
			_callback = new RequestCallback() {
				@Override
				public void onStart() {
				}

				@Override
				public void onProgress(int current, int total) {
				}

				@Override
				public void onComplete(Object result) {
				}

				@Override
				public void onError(int mCode, String mMessage) {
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
	protected ModelBankDetails doInBackground(Object... params) {
		isConnectionError = false;
		// Only the first parameter is used, and it must be a ModelBankDetails or the cast throws.
		record = (ModelBankDetails) params[0];
		transactionNetworkCall();
		
		// Retries exactly once; a second incorrect-response reply is returned as it is.
		if (_resp != null && _resp.getTranscode()==Constants.ErrorCode.INCORRECT_RESPONSE) {
			transactionNetworkCall();
		}
		
		return _resp;
	}
	
	@Override
	protected void onPostExecute(ModelBankDetails result) {
		// Server down is checked first, so it wins even though it never sets isConnectionError;
		// onComplete still runs after any onError branch.
		if (isServerDown) {
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN,""); //SERVER DOWN
		} else if (isConnectionError) {
			_callback.onError(0,mContext.getString(R.string.str_unnable_to_connect_to_server));
			try {
				SMSHandler.reportError(mContext, new ModelReportIssue("9055", record.getIDProofType()+","+record.getIDProofNo(), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if (result.getTranscode()!=9055) {
			_callback.onError(result.getTranscode(),errMsg);
			try {
				SMSHandler.reportError(mContext, new ModelReportIssue("9055",  record.getIDProofType()+","+record.getIDProofNo(), result.getTranscode()+"", errMsg));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		_callback.onComplete(result);
		super.onPostExecute(result);
	}

	protected void transactionNetworkCall() {
		// Cleared on each call so the retry waits for its own reply rather than seeing the first
		// call's flag.
		isResponseReceived = false;
		ConnectionManager connMan = new ConnectionManager(mContext, new ConnectionListener() {
			@Override
			public void onReceivePacket(int current, int total) {
				_callback.onProgress(total, current);
			}

			@Override
			public void notifySocketError(boolean isServerDown) {
				if (!isServerDown) {
					isConnectionError = true;
				}
				ModifyBankdetailsTask.this.isServerDown = isServerDown;
				synchronized (ModifyBankdetailsTask.this) {
					isResponseReceived = true;
					ModifyBankdetailsTask.this.notify();
				}
			}

			@Override
			public void notifyReadCompleted(String response) {
				_resp = DecoderModifyBankDetails.decode(mContext, response);
				
				// For example, transcode 9055 marks the record synced and records it as sent with
				// false; a pending or ended code also marks it synced but passes true and stores
				// pending details.
				if(_resp!=null){
					if(_resp.getTranscode() == 9055){
						record.setSynced(true);
						try{
							DatabaseUtils.updateFarmerBankDetailsSentStatus(mContext, record.getIDProofNo(), record.getIDProofType(), record.getFarmerId(), false);
						}catch(Exception e){
							Logger.log(e);
						}						
					}else if(_resp.getTranscode()==Constants.ErrorCode.ERR_PENDING || _resp.getTranscode()==Constants.ErrorCode.ERR_MODIFICATION_IN_PROGRESS || _resp.getTranscode()==Constants.ERR_TC.ERR_BANK_MODIFICATION_ENDED || _resp.getTranscode()==Constants.ERR_TC.ERR_BANK_REGISTRATION_ENDED){
						record.setSynced(true);
						errMsg = _resp.getErrorMessage();
						try{
							DatabaseUtils.updateFarmerBankDetailsSentStatus(mContext, record.getIDProofNo(), record.getIDProofType(), record.getFarmerId(), true);
							DatabaseUtils.insertOrUpdateBankPendingDetails(mContext, record);
						}catch(Exception e){
							Logger.log(e);
						}						
					}else{
						errMsg = _resp.getErrorMessage();
					}
				}
				// Set and notified under the task's monitor to wake the thread waiting in
				// transactionNetworkCall; this happens even when decoding gave null.
				synchronized (ModifyBankdetailsTask.this) {
					isResponseReceived = true;
					ModifyBankdetailsTask.this.notify();
				}
			}
		});
		
		try {
		    String encRequest = EncoderModifyBankDetails.encode(mContext, record,imagedetails);
		    // A request containing special characters is never sent: a ModelBankDetails with
		    // transcode -45901 is built locally and the wait below is skipped.
		    if (Utils.isSpecialCharacterPresent(encRequest)) {
		        throw new SpecialCharacterFoundException("Incorrect Request.");
            }
	    	connMan.modifiedHandleRequest(encRequest.getBytes());
	    } catch (SpecialCharacterFoundException e) {
            isIncorrectRequest = true;
            _resp = new ModelBankDetails();
            _resp.setTranscode(-45901);
            errMsg = e.getMessage();
            _resp.setErrorMessage(errMsg);
            Logger.log(e);
        } catch (Exception e){
	    	Logger.log(e);
	    	isConnectionError = true;
	    	return;
	    }
	    
	    if (!isIncorrectRequest){
            synchronized (this) {
                try {
                    // The loop covers a notify that arrives before wait and spurious wakeups; an
                    // interrupt is logged and ends the wait with whatever _resp holds.
                    while (!isResponseReceived)
                        wait();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
	}
	
}

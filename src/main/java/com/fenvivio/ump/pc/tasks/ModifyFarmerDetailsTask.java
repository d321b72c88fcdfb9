/*
 * Sends a farmer-details change for one ModelFarmerRegistration record on a background thread. It
 * waits under the task's monitor until the connection listener reports a reply or a socket error,
 * then returns the decoded String array. Element 0 of that array is the numeric transaction code,
 * element 1 the error message and element 2 the farmer TAC id. For success code 9054, or a pending
 * or ended code, the listener updates the record and saves it locally together with the old ID
 * proof number and type given at construction. onPostExecute then picks a callback path from the
 * shared flags and reports failures through SMSHandler.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.FarmerAlreadyExistsException;
import com.fenvivio.ump.pc.exceptions.SpecialCharacterFoundException;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.ModifyFarmerDetailsDecoder;
import com.fenvivio.ump.pc.parser.encoder.ModifyFarmerDetailsEncoder;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

	public class ModifyFarmerDetailsTask extends AsyncTask<Object, Void, String[]>{
		private final Context mContext;
		private String[] _resp;
		private String errMsg;
		private boolean isConnectionError = false;
		private final ModelFarmerRegistration farmerRegistration = null;
		 boolean isServerDown = false;
		 boolean isIncorrectRequest = false;
		 boolean isResponseReceived = false;

		 private ModelFarmerRegistration record = null;
		 private  RequestCallback _callback;
		 /**
		  * The old ID proof number and type, passed to the database update alongside the edited
		  * record.
		  */
		 private final String oldIdProofNo;
		 private final String oldIdProofType;
		 private final ArrayList<ModelLandImageItem> images;
		
		public ModifyFarmerDetailsTask(Context context,RequestCallback requestCallback,String oldIdProofNo,String oldIdProofType,ArrayList<ModelLandImageItem> landImages) {
			mContext = context;
			_callback = requestCallback;
			this.oldIdProofNo =oldIdProofNo;
			this.oldIdProofType = oldIdProofType;
			this.images = landImages;
			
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
		protected String[] doInBackground(Object... params) {
			isConnectionError = false;
			record = (ModelFarmerRegistration) params[0];
			transactionNetworkCall();
			
			if (_resp!=null) {
				// Resends once when the code equals the incorrect-response code; an empty code
				// skips the check.
				if(!TextUtils.isEmpty(_resp[0]) && Integer.parseInt(_resp[0])==Constants.ErrorCode.INCORRECT_RESPONSE){
					transactionNetworkCall();
				}
			}

			return _resp;
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			// Errors are checked in this order: server down, then connection error, then a code
			// other than 9054. onComplete runs afterwards in every case.
			if (isServerDown) {
				_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN,""); //SERVER DOWN
			} else if (isConnectionError) {
				_callback.onError(0,mContext.getString(R.string.str_unnable_to_connect_to_server));
				try {
					SMSHandler.reportError(mContext, new ModelReportIssue("9054", record.getIdProofType()+","+record.getIdProofNumber(), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else  if(!TextUtils.isEmpty(_resp[0]) && Integer.parseInt(_resp[0])!=9054){
				_callback.onError(Integer.parseInt(_resp[0]),errMsg);
				
				try {
					SMSHandler.reportError(mContext, new ModelReportIssue("9054", record.getIdProofType() + "," + record.getIdProofNumber(), Integer.parseInt(_resp[0]) + "", errMsg));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			_callback.onComplete(result);
			super.onPostExecute(result);
		}

		protected void transactionNetworkCall() {
			// Cleared on each call so the retry waits for its own reply.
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
					ModifyFarmerDetailsTask.this.isServerDown = isServerDown;
					synchronized (ModifyFarmerDetailsTask.this) {
						isResponseReceived = true;
						ModifyFarmerDetailsTask.this.notify();
					}
				}

				@Override
				public void notifyReadCompleted(String response) {
					_resp = ModifyFarmerDetailsDecoder.decode(mContext, response);
					
					// A null array or an empty code leaves errMsg and the database untouched, but
					// the waiting thread is still woken below.
					if(_resp!=null && !TextUtils.isEmpty(_resp[0])){
						if(Integer.parseInt(_resp[0])==9054){
							record.setSynced(true);
							// Success stores the TAC id from element 2 and clears the pending
							// status before saving.
							record.setFarmerTacId(_resp[2]);
							record.setPendingStatus(false);
							try{
								DatabaseUtils.insertOrUpdateFarmerDetailsOnResponse(mContext, record,false, oldIdProofNo,oldIdProofType);
							}catch (FarmerAlreadyExistsException e){
								Logger.log(e);
								
							}catch(Exception e){
								Logger.log(e);
							}
						}else if (Integer.parseInt(_resp[0]) == Constants.ErrorCode.ERR_PENDING || Integer.parseInt(_resp[0]) == Constants.ErrorCode.ERR_MODIFICATION_IN_PROGRESS || Integer.parseInt(_resp[0]) == Constants.ERR_TC.ERR_FARMER_MODIFICATION_ENDED || Integer.parseInt(_resp[0]) == Constants.ERR_TC.ERR_FARMER_REGISTRATION_ENDED) {
							errMsg = _resp[1];
							record.setSynced(true);
							record.setFarmerTacId(_resp[2]);
							record.setPendingStatus(true);
							try{
								DatabaseUtils.insertOrUpdateFarmerDetailsOnResponse(mContext, record, false, oldIdProofNo,oldIdProofType);
								DatabaseUtils.insertOrUpdateFarmerPendingDetails(mContext, record);
							}catch (FarmerAlreadyExistsException e){
								Logger.log(e);
								
							}catch(Exception e){
								Logger.log(e);
							}
						} else {
							errMsg = _resp[1];
						}
					}
					synchronized (ModifyFarmerDetailsTask.this) {
						isResponseReceived = true;
						ModifyFarmerDetailsTask.this.notify();
					}
				}
			});
			try {

			    String encRequest = ModifyFarmerDetailsEncoder.encode(mContext, record, images);
			    // A request with special characters is not sent. A seven-element array with only
			    // element 0 set to -45901 is used as the reply, and the wait below is skipped.
			    if (Utils.isSpecialCharacterPresent(encRequest)) {
			        throw new SpecialCharacterFoundException("Incorrect Request.");
                }
		    	connMan.modifiedHandleRequest(encRequest.getBytes());
		    } catch (SpecialCharacterFoundException e) {
                isIncorrectRequest = true;
                _resp = new String[7];
                _resp[0] = "-45901";
                errMsg = e.getMessage();
                Logger.log(e);
            } catch (Exception e){
		    	Logger.log(e);
		    	isConnectionError = true;
		    	return;
		    }
		    
		    if (!isIncorrectRequest){
                synchronized (this) {
                    try {
                        // The loop covers a notify that arrives before wait and spurious wakeups;
                        // an interrupt is logged and ends the wait with the current _resp.
                        while (!isResponseReceived)
                            wait();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }
		}
		
	}

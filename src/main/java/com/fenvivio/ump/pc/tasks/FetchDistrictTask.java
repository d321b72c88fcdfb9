/*
 * Requests district master data for a state, and optionally one district, named in a two-element
 * string list, and blocks the background thread until a listener callback reports a reply or a
 * socket error. Before the request is sent, the names are turned into a state code, a district
 * code and a state hash key through local database lookups. A reply whose first element has
 * transcode "9002" is stored in the database; if it has "-45632", the request is sent once more.
 * onPostExecute maps the flags and the first element's transcode to onError calls and SMS reports.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelDistrict;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.FetchDistrictDecoder;
import com.fenvivio.ump.pc.parser.encoder.FetchDistrictEncoder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class FetchDistrictTask extends AsyncTask<Object, Void, ArrayList<ModelDistrict>> {

	boolean isConnectionError =false;
	private RequestCallback _callback;
	private final Context mContext;
	/**
	 * Only the first element is read for the transcode and the error message.
	 */
	private ArrayList<ModelDistrict> DistrictData=null;
	/**
	 * Index 0 holds the state name and index 1 the district name; both are read, so the list needs
	 * at least two entries.
	 */
	private  ArrayList<String> Values =new ArrayList<String>();
	boolean isServerDown = false;
	/**
	 * The wait loop checks this flag; it is volatile and is also written under the task's lock
	 * before notify.
	 */
	private volatile boolean isRequestDone = false;

	public FetchDistrictTask(Context context, RequestCallback callback) {
		this._callback = callback;
		this.mContext = context;

		if (callback == null) {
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
	protected ArrayList<ModelDistrict> doInBackground(Object... params) {
		isConnectionError =false;
		// An unchecked cast: params[0] must be a list of strings.
		Values= (ArrayList<String>) params[0];
		transactionNetworkCall();
		if(DistrictData!=null) {
			// The retry replaces DistrictData with whatever the second request returns.
			if((DistrictData.get(0).getTranscode()).equalsIgnoreCase("-45632")){
				transactionNetworkCall();
			}
		}

		return DistrictData;
	}

	@Override
	protected void onPostExecute(ArrayList<ModelDistrict> result) {

		// A server-down error is checked before a connection error.
		if(isServerDown){
			_callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
		}else if(isConnectionError){
			_callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
			try {
				// The issue id joins the state and district names with a comma.
				SMSHandler.reportError(mContext, new ModelReportIssue("9002",Values.get(0)+","+Values.get(1), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		else if (DistrictData!=null  && !DistrictData.isEmpty() &&  ! (DistrictData.get(0).getTranscode().equalsIgnoreCase("9002"))){
			_callback.onError(Integer.parseInt(DistrictData.get(0).getTranscode()), DistrictData.get(0).getErrmsg());
			try {
				SMSHandler.reportError(mContext, new ModelReportIssue("9002", Values.get(0)+","+Values.get(1), DistrictData.get(0).getTranscode(), DistrictData.get(0).getErrmsg()));
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		_callback.onComplete(result);
		super.onPostExecute(result);
	}

	protected void transactionNetworkCall() {

		isRequestDone = false;
		String stateName = Values.get(0), districtCode = null, stateCode = null, stateKey;
		String districtName = Values.get(1);
		// The state code and the state key come from local tables, looked up by the state name.
		stateCode = DatabaseUtils.getStateCodeFromName(mContext, stateName);

		// With an empty district name the district code stays null and is passed to the encoder as
		// null.
		if (!TextUtils.isEmpty(districtName))
			districtCode = DatabaseUtils.getDistrictCodeFromStateCodeAndDistrictName(mContext, stateName, districtName);
		stateKey = DatabaseUtils.getStateHashKey(mContext, stateName);

		ConnectionManager objConMgr =  new ConnectionManager(mContext,
				new ConnectionListener() {


					@Override
					public void onReceivePacket(int bytesReceived, int total) {
						_callback.onProgress(total, bytesReceived);
					}

					@Override
					public void notifyReadCompleted(String objModel) {
						try {

							// DistrictData is replaced even when the decoder returns null.
							DistrictData = FetchDistrictDecoder
									.decodeResponse(mContext,objModel);

							if (DistrictData!= null) {

								// Update data in db
								if (DistrictData.get(0).getTranscode().equalsIgnoreCase("9002")) {
									// Only a success reply is written to the district master
									// table.
									DatabaseUtils.insertOrUpdateLocationDistrictMasterDetails(mContext, DistrictData);
								}
							}

						} catch (Exception e) {
							// A failure while decoding or storing is reported as a connection
							// error.
							isConnectionError=true;
							Logger.log(e);
						}

						// The notify comes after the database write, so doInBackground resumes
						// only once it has finished.
						synchronized (FetchDistrictTask.this) {
							isRequestDone = true;
							FetchDistrictTask.this.notify();
						}
					}

					@Override
					public void notifySocketError(boolean isServerDown1) {
						// Only one of the two errors is raised by a given socket error.
						if(!isServerDown1)
							isConnectionError = true;
						isServerDown = isServerDown1;
						synchronized (FetchDistrictTask.this) {
							isRequestDone = true;
							FetchDistrictTask.this.notify();
						}
				}
		});
		try {
			String request = FetchDistrictEncoder.encode(mContext, stateCode, districtCode, stateKey);
			objConMgr.modifiedHandleRequest(request.getBytes());

		} catch (Exception e) {
			Logger.log(e);
			isConnectionError=true;
			// A failed encode or send sets the flag so the wait below returns at once.
			isRequestDone = true;
		}


		synchronized (this) {
			try {
				// The loop re-checks the flag, so a notify that came before the wait began does
				// not leave the thread blocked.
				while (!isRequestDone) {
					this.wait();
				}
			} catch (Exception e) {
				Logger.log(e);
			}
		}
}
}

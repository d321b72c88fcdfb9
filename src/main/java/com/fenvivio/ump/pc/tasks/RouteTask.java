/*
 * Sends a registration request to the server by the available route before a follow-up task runs.
 * With a socket already open it starts the follow-up task at once. Otherwise, when the network is
 * up, it runs PrimaryConnectionTask and handles the reply in a callback, switching to
 * SecondaryConnectionTask through executeSecondaryProcess when the primary reports the server-down
 * code. Both reply handlers decode the server's registration answer. When that answer carries code
 * 10001, they save its values into AppPreferences and the user table and start the follow-up task
 * on the serial executor. The caller's RequestCallback receives start, error and completion
 * events, and transCode and msg carry error details from each handler's onError to its later
 * onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecodeRegistration;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

/**
 * The AsyncTask result is always null; outcomes reach the caller only through callback or by
 * starting futureTask.
 */
public class RouteTask extends AsyncTask<Void, Void, Void>{

    private final Context mContext;
    private RequestCallback callback;
    private ModelRegistration mRegistration;

    /**
     * Last error code stored by a route handler's onError, starting at 0. The reply handlers
     * compare it with 10001 and -2222 to pick a branch.
     */
    private int transCode;
    /**
     * Error text paired with transCode and passed on to callback.onError.
     */
    private String msg;
    private final AppPreferences preferences;
    /**
     * Follow-up task started with params once a socket is open or a registration succeeds. It may
     * be null; with an open socket callback.onComplete then receives the registration instead.
     */
    private final AsyncTask futureTask;
    /**
     * Captured once from the registration, so SMS error reports keep this number even after
     * mRegistration is replaced by a decoded reply.
     */
    private final String mobileNumber;
    /**
     * Arguments for futureTask. The constructor replaces null with an empty Void array, so
     * executeOnExecutor is never handed a null array.
     */
    private Object params;

    /**
     * Context is required and, on the connect path, is cast to Activity for UI-thread work. A null
     * callback becomes a no-op listener, so the rest of the class calls it without null checks. A
     * null registration is built from the saved mobile number, the IMEI and the Android ID.
     */
    public RouteTask(Context context, ModelRegistration modelRegistration, RequestCallback callback, AsyncTask future, Object params) {
        this.mContext = context;
        this.mRegistration = modelRegistration;

        if(this.mContext == null)
            throw  new NullPointerException("Context should not be null.");

        this.callback = callback;

        this.futureTask = future;
        this.params = params;

        if(this.callback == null) {
            this.callback = new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int taskCode, int progress) {

                }

                @Override
                public void onComplete(Object result) {

                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }

            };
        }

        preferences = new AppPreferences(mContext);

        if(this.mRegistration == null) {
            mRegistration = new ModelRegistration(null,null,preferences.getMobileNumber(),UMPPCPaddyProApp.getIMEI(context));
            mRegistration.setAndroidId(UMPPCPaddyProApp.getAndroidId(context));
        }

        mobileNumber = mRegistration.getMobileNo();

        if(this.params == null)
            this.params = new Void[]{};
    }


    /**
     * Runs on the worker thread while holding the RouteTask lock, which the primary handler's
     * callbacks also take. With a socket already open it does not connect: futureTask goes to the
     * thread pool, or, when there is none, callback.onComplete gets the registration directly from
     * this worker thread. When there is neither a socket nor a network, nothing is called and the
     * task just returns null.
     */
    @Override
    protected Void doInBackground(Void... voids){

        synchronized (this) {

            if (ConnectionManager.isSocketConnected()) {


                if (futureTask != null)
                    futureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                else
                   callback.onComplete(mRegistration);

            } else {

                if (Utils.isNetworkAvailable(mContext)) {

                    // The handler keeps its own dialog and error flags. Its onComplete reads the
                    // flags that onError sets, so a failed attempt must report onError before
                    // onComplete. mRegistration is the task's only parameter.
                    new PrimaryConnectionTask(mContext, new RequestCallback() {

                        ProgressDialog progressDialog;
                        boolean isSeverDownError = false;
                        boolean isConnectionError = false;

                        @Override
                        public void onStart() {

                            // The dialog must be built and shown on the UI thread.
                            // callback.onStart is forwarded from inside the same runnable, so the
                            // caller hears of the start only after the dialog is shown.
                            synchronized (RouteTask.this) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog = new ProgressDialog(mContext);
                                        progressDialog.setCancelable(false);
                                        progressDialog.setMessage("Connecting primary server...");
                                        progressDialog.show();
                                        callback.onStart();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onProgress(int taskCode, int progress) {

                        }

                        // A server-down code only marks the fallback and leaves transCode
                        // untouched. Any other code is kept in transCode and msg, so that
                        // onComplete can report it.
                        @Override
                        public void onError(int errorCode, String errorMsg) {

                            if (errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN)
                                isSeverDownError = true;
                            else {
                                isConnectionError = true;
                                transCode = errorCode;
                                msg = errorMsg;

                            }
                        }

                        @Override
                        public void onComplete(Object result) {

                            Logger.log(((Activity) mContext).getClass().getCanonicalName());

                            // The dialog is dismissed before branching, so it closes whether the
                            // reply leads to the fallback, an error or success. An exception while
                            // posting the runnable is printed and ignored.
                            synchronized (RouteTask.this) {
                                try {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Checks run in a fixed order: server-down first, then other
                            // connection errors, then the reply itself. Server-down hands over to
                            // the secondary route and makes no caller callback here.
                            if (isSeverDownError) {

                                // Primary server is down, fall back to the secondary route
                                executeSecondaryProcess();

                            } else if (isConnectionError) {

                                // The error goes out before completion so the caller sees the code
                                // first; result is passed on unchanged.
                                callback.onError(transCode, msg);
                                callback.onComplete(result);

                            } else {
                                // A reply of "Connected" in any letter case, such as "CONNECTED",
                                // counts as a connect acknowledgement rather than a registration
                                // answer to decode.
                                boolean isConnect = false;
                                if (result != null && result instanceof String)
                                    isConnect = ((String) result).equalsIgnoreCase("Connected") ? true : false;
                                // transCode here holds whatever an earlier onError stored. 10001
                                // starts futureTask serially, and -2222 reports the stored error
                                // followed by completion.
                                if (transCode == 10001) {
                                    if (futureTask != null)
                                        futureTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
                                } else if (transCode == -2222) {
                                    callback.onError(transCode, msg);
                                    callback.onComplete(result);
                                } else if (isConnect) {
                                    // On a connect acknowledgement a missing registration is
                                    // rebuilt from device identifiers and the saved number; this
                                    // branch makes no callback.
                                    if (mRegistration == null) {
                                        mRegistration = new ModelRegistration();
                                        mRegistration.setIMEINo(UMPPCPaddyProApp.getIMEI(mContext));
                                        mRegistration.setAndroidId(UMPPCPaddyProApp.getAndroidId(mContext));
                                        mRegistration.setMobileNo(preferences.getMobileNumber());
                                    }
                                } else {

                                    try {
                                        String  responseMsg = (String) result;

                                        if (responseMsg != null) {

                                            // decodeResponse receives the current registration,
                                            // and its return value replaces it. A null return
                                            // skips all saving, and the branch ends with
                                            // callback.onComplete(null).
                                            mRegistration = DecodeRegistration.decodeResponse(responseMsg, mRegistration);

                                            if (mRegistration != null) {
                                                // TC 10001 marks a successful registration. Any
                                                // other TC goes to the caller and to an SMS report
                                                // together with the status text.
                                                if ((mRegistration.getTC()) == 10001) {
                                                    preferences.setInstanceID(mRegistration.getInstanceID());

                                                    // A whitespace-only processing center such as "  "
                                                    // trims to empty and is saved as a single space. A
                                                    // null center throws here and is handled by the
                                                    // catch below as an incorrect response.
                                                    if(!TextUtils.isEmpty(mRegistration.getProcCenter().trim()))
                                                        preferences.setCenterID(mRegistration.getProcCenter());
                                                    else
                                                        preferences.setCenterID(" ");

                                                    // Preferences take the server's state before the
                                                    // lines below overwrite the registration's state
                                                    // with the user's saved state, district and taluka.
                                                    // Swapping the order would store the user's state as
                                                    // the state code.
                                                    preferences.setStateCode(mRegistration.getState());
                                                    preferences.setStateCodeForImageDetails(mRegistration.getState());
                                                    preferences.setOwner(mRegistration.getOwner());
                                                    preferences.setBusinessServerIP(mRegistration.getIPAddress());
                                                    preferences.setBusinessServerPort(mRegistration.getPort());

                                                    // The merged registration, with server values plus
                                                    // the user's location, is what insertOrUpdateUser
                                                    // writes before futureTask starts.
                                                    mRegistration.setState(preferences.getUserState());
                                                    mRegistration.setDistrict(preferences.getUserDistrict());
                                                    mRegistration.setTaluka(preferences.getUserTaluka());

                                                    DatabaseUtils.insertOrUpdateUser(mContext, mRegistration);

                                                    if (futureTask != null)
                                                        futureTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
                                                } else {

                                                    // The failure TC and status go to the caller first,
                                                    // then to an SMS report tagged "10001" with the
                                                    // captured mobile number. An SMS failure is printed
                                                    // and does not stop the completion call below.
                                                    callback.onError(mRegistration.getTC(), mRegistration.getSTATUS());

                                                    try {

                                                        SMSHandler.reportError(mContext, new ModelReportIssue("10001", mobileNumber, mRegistration.getTC() + "", mRegistration.getSTATUS()));

                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception while casting, decoding or saving ends up
                                        // here. The caller gets INCORRECT_RESPONSE, and an SMS
                                        // report with the fixed code "-45632" is attempted.
                                        callback.onError(Constants.ErrorCode.INCORRECT_RESPONSE, "Incorrect Response. Please try again.");
                                        try {
                                            SMSHandler.reportError(mContext, new ModelReportIssue("10001", mobileNumber, "-45632", "Incorrect Response. Please try again."));
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        Logger.log(e);
                                    }

                                    // Reached after success, failure and exceptions alike, so in
                                    // every outcome of this branch the caller's final event
                                    // carries the current registration, possibly null.
                                    callback.onComplete(mRegistration);
                                }
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRegistration);
                }
            }

            return null;
        }
    }

    /**
     * Secondary-route fallback, called from the primary handler's onComplete. It repeats the
     * socket check, then runs SecondaryConnectionTask on the serial executor. Its handler mirrors
     * the primary one, except that a server-down report ends the attempt with an error instead of
     * trying another route.
     */
    private void executeSecondaryProcess(){

        synchronized (this) {

            if (ConnectionManager.isSocketConnected()) {

                if (futureTask != null)
                    futureTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
                else
                    callback.onComplete(mRegistration);

            } else {

                new SecondaryConnectionTask(mContext, new RequestCallback() {

                    ProgressDialog progressDialog;
                    boolean isSeverDownError = false;
                    boolean isConnectionError = false;

                    @Override
                    public void onStart() {

                        // Unlike the primary handler, this posts without the RouteTask lock and
                        // catches a failed post, such as a ClassCastException when mContext is not
                        // an Activity.
                        try {
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog = new ProgressDialog(mContext);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setMessage("Connecting Secondary server...");
                                    progressDialog.show();
                                    callback.onStart();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgress(int taskCode, int progress) {

                    }

                    // Server-down stores only the message; transCode keeps its last value, and
                    // both are reported together in onComplete.
                    @Override
                    public void onError(int errorCode, String errorMsg) {

                        if (errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {

                            isSeverDownError = true;
                            msg = errorMsg;

                        }else{

                            isConnectionError = true;
                            transCode = errorCode;
                            msg = errorMsg;

                        }
                    }

                    @Override
                    public void onComplete(Object result) {

                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(progressDialog!=null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                            }
                        });

                        // Both failure flags end the same way: error first, then completion with
                        // the raw result. SecondaryConnectionTask reports server-down on a socket
                        // timeout and -2222 for other socket or send failures.
                        if (isSeverDownError) {

                            callback.onError(transCode, msg);
                            callback.onComplete(result);

                        } else if (isConnectionError) {

                            callback.onError(transCode, msg);
                            callback.onComplete(result);

                        } else {

                            boolean isConnect = false;
                            if (result != null && result instanceof String)
                                isConnect = ((String) result).equalsIgnoreCase("Connected") ? true : false;

                            // Same code checks as on the primary route: a stored 10001 starts
                            // futureTask, a stored -2222 is reported, and a "Connected" reply only
                            // makes sure a registration exists.
                            if (transCode == 10001) {

                                if (futureTask != null)
                                    futureTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);

                            } else if (transCode == -2222)   {

                                callback.onError(transCode, msg);
                                callback.onComplete(result);

                            }else if (isConnect) {

                                if (mRegistration == null) {
                                    mRegistration = new ModelRegistration();
                                    mRegistration.setIMEINo(UMPPCPaddyProApp.getIMEI(mContext));
                                    mRegistration.setAndroidId(UMPPCPaddyProApp.getAndroidId(mContext));
                                    mRegistration.setMobileNo(preferences.getMobileNumber());
                                }
                            } else {

                                try {
                                    String  responseMsg = (String) result;

                                    if (responseMsg != null) {

                                        mRegistration = DecodeRegistration.decodeResponse(responseMsg, mRegistration);
                                        if (mRegistration != null) {

                                            if ((mRegistration.getTC()) == 10001) {

                                                preferences.setInstanceID(mRegistration.getInstanceID());
                                                // Same blank-center rule as on the primary route: a
                                                // whitespace-only value is saved as a single space.
                                                if(!TextUtils.isEmpty(mRegistration.getProcCenter().trim()))
                                                    preferences.setCenterID(mRegistration.getProcCenter());
                                                else
                                                    preferences.setCenterID(" ");

                                                preferences.setStateCode(mRegistration.getState());
                                                preferences.setStateCodeForImageDetails(mRegistration.getState());
                                                preferences.setOwner(mRegistration.getOwner());
                                                preferences.setBusinessServerIP(mRegistration.getIPAddress());
                                                preferences.setBusinessServerPort(mRegistration.getPort());

                                                mRegistration.setState(preferences.getUserState());
                                                mRegistration.setDistrict(preferences.getUserDistrict());
                                                mRegistration.setTaluka(preferences.getUserTaluka());

                                                DatabaseUtils.insertOrUpdateUser(mContext, mRegistration);

                                                if(futureTask!=null)
                                                    futureTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
                                            } else {
                                                callback.onError(mRegistration.getTC(), mRegistration.getSTATUS());

                                                try {

                                                    // The number is prefixed with "Secondary:" to mark a
                                                    // secondary-route failure; the incorrect-response
                                                    // report below uses the plain number.
                                                    SMSHandler.reportError(mContext, new ModelReportIssue("10001", "Secondary:"+mobileNumber, mRegistration.getTC()+"", mRegistration.getSTATUS()));

                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    callback.onError(Constants.ErrorCode.INCORRECT_RESPONSE, "Incorrect Response. Please try again.");
                                    try {
                                        SMSHandler.reportError(mContext, new ModelReportIssue("10001", mobileNumber, "-45632", "Incorrect Response. Please try again."));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    Logger.log(e);
                                }

                                // Final event of this branch, sent after success, failure or
                                // exception, as on the primary route.
                                callback.onComplete(mRegistration);
                            }
                        }
                    }
                }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, mRegistration);
            }
        }
    }
}

/*
 * Sends each land record passed in the first parameter to the server, one at a time, on the
 * background thread. After each send it blocks until the connection listener reports a reply or a
 * socket error. Decoded replies update the local database and are sorted into success, failure,
 * retry and approval-pending maps keyed by survey number and commodity. Records whose first reply
 * is INCORRECT_RESPONSE get one more send in a second pass. The listener callbacks and the loop
 * share the task's flags and monitor, and onPostExecute reports at most one error before handing
 * the four maps to onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.exceptions.SpecialCharacterFoundException;
import com.fenvivio.ump.pc.listeners.ConnectionListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.ConnectionManager;
import com.fenvivio.ump.pc.manager.sms.SMSHandler;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelReportIssue;
import com.fenvivio.ump.pc.parser.decoder.DecoderFarmerLandSyncResponse;
import com.fenvivio.ump.pc.parser.encoder.FarmerRegLandDetailsRequest;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The result is a list of four maps at fixed positions (success, failure, retry, approval
 * pending), built only at the end of doInBackground.
 */
public class SyncFarmLandDetailsTask extends
        AsyncTask<Object, Void, ArrayList<HashMap<String, ModelLandDetails>>> {
    /**
     * Used for preferences, request encoding, reply decoding, database writes and string
     * resources, on both the background and UI threads.
     */
    private final Context mContext;
    /**
     * Receives the four result maps by index once both send passes finish.
     */
    private final ArrayList<HashMap<String, ModelLandDetails>> FarmLandMap = new ArrayList<HashMap<String, ModelLandDetails>>();
    /**
     * Each map is keyed as "surveyNo - commodity". A later record with the same key replaces the
     * earlier entry, so duplicates keep only the last reply.
     */
    private final HashMap<String, ModelLandDetails> SuccessMap = new HashMap<>();
    private final HashMap<String, ModelLandDetails> ApprovalPendingMap = new HashMap<>();
    private final HashMap<String, ModelLandDetails> FailureMap = new HashMap<>();
    private final HashMap<String, ModelLandDetails> RetryMap = new HashMap<>();

    /**
     * Receives the ID proof of each record as it is sent, so after both loops it holds the last
     * record's values. These feed the error SMS in onPostExecute.
     */
    private final ModelLandDetails m_landDetails = new ModelLandDetails();

    /**
     * Written by the listener's notifyReadCompleted and by the special-character branch, then
     * reused for every record; it never holds more than the latest reply.
     */
    private ModelLandDetails landDetails;
    /**
     * Sticky flags: nothing resets isLoginReqd after creation, and isConnectionError is reset only
     * at the start of doInBackground, so one failing record marks the whole run.
     */
    private boolean isLoginReqd = false;
    private boolean isConnectionError = false;
    boolean isServerDown = false;
    /**
     * Reset before each record; true means the request was rejected locally and the wait for a
     * reply is skipped.
     */
    boolean isIncorrectRequest = false;
    /**
     * Set by the listener (or the send failure branch) and polled by the wait loop under the
     * task's monitor.
     */
    boolean isResponseReceived = false;
    private RequestCallback _callback;

    /**
     * A null callback is swapped for a no-op one, so later calls on _callback need no null checks.
     */
    public SyncFarmLandDetailsTask(Context context, RequestCallback callback) {
        mContext = context;
        this._callback = callback;
        if (callback == null) {
            _callback = new RequestCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int current, int total) {
                }

                @Override
                public void onError(int errorCode, String msg) {
                }

                @Override
                public void onComplete(Object object) {
                }
            };
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        _callback.onStart();
        super.onPreExecute();
    }

    @Override
    protected ArrayList<HashMap<String, ModelLandDetails>> doInBackground(Object... params) {
        // Cleared so a connection error from an earlier run of this object does not leak into this
        // one.
        isConnectionError = false;
        new AppPreferences(mContext);

        // params[0] must be an ArrayList of ModelLandDetails; any other type fails the cast with
        // ClassCastException. An empty list skips both loops and returns four empty maps.
        @SuppressWarnings("unchecked")
        ArrayList<ModelLandDetails> detailsList = (ArrayList<ModelLandDetails>) params[0];
        // Collects records whose first reply was a request clash, for the retry pass below.
        final ArrayList<ModelLandDetails> farmLandErrorList = new ArrayList<>();
        for (final ModelLandDetails details : detailsList) {
            // Both per-record flags are cleared before sending, so the wait below blocks for this
            // record's reply and not a stale one.
            isIncorrectRequest = false;
            isResponseReceived = false;
            m_landDetails.setIDProofNo(details.getIDProofNo());
            m_landDetails.setiDProofType(details.getiDProofType());
            // A fresh manager and listener per record; the anonymous listener captures this
            // iteration's details, which it updates in memory and in the database.
            ConnectionManager manager = new ConnectionManager(mContext, new ConnectionListener() {

                @Override
                public void onReceivePacket(int sent, int remaining) {
                    // Forwards progress with the remaining count as the first argument and the
                    // sent count as the second.
                    _callback.onProgress(remaining, sent);
                }

                @Override
                public void notifySocketError(boolean isServerDown) {
                    // A server-down error sets only isServerDown; any other socket error also
                    // marks a connection error.
                    if (!isServerDown)
                        isConnectionError = true;
                    // Overwritten on every socket error, so the value seen in onPostExecute comes
                    // from the last one.
                    SyncFarmLandDetailsTask.this.isServerDown = isServerDown;
                    // Setting the flag and notifying while holding the task's monitor means the
                    // waiting loop cannot miss the wakeup between its check and wait().
                    synchronized (SyncFarmLandDetailsTask.this) {
                        isResponseReceived = true;
                        SyncFarmLandDetailsTask.this.notify();
                    }

                }

                @Override
                public void notifyReadCompleted(String readString) {
                    // A null result means nothing usable was decoded; the branch is skipped but
                    // the waiter is still released below.
                    landDetails = DecoderFarmerLandSyncResponse.decode(mContext, readString);

                    if (landDetails != null) { // That means response received from server!!
                        try {
                            // The decoded reply gets the sent record's ID proof so map values
                            // identify the farmer.
                            landDetails.setIDProofNo(details.getIDProofNo());
                            landDetails.setiDProofType(details.getiDProofType());

                            if (landDetails.getTranscode() == 9053) { // Success
                                // The in-memory record is updated first because getPendingStatus()
                                // is passed to the database write; here it is false.
                                details.setSynced(true);
                                details.setPendingStatus(false);
                                try {
                                    DatabaseUtils.updateFarmerLandDetailsSentStatus(mContext,
                                            details.getIDProofNo(), details.getiDProofType(), details.getSurveyNo(),
                                            details.getCommodity(), landDetails.getSeasonId(), details.getState(),
                                            details.getDistrict(), details.getTaluka(), details.getPendingStatus());
                                    // The farmer total is updated only when the reply carries a
                                    // non-empty farmer ID.
                                    if (!TextUtils.isEmpty(landDetails.getFarmerId())) {
                                        DatabaseUtils.updateFarmerTotalLandDetails(mContext,
                                                details.getIDProofNo(), details.getiDProofType()
                                                , landDetails.getFarmerId(), details.getFarmerId());
                                    }
                                } catch (ParseException e) {
                                    // A ParseException is logged only; the success entry is still
                                    // recorded below.
                                    Logger.log(e);
                                }

                                // Example: survey "12/3" with commodity "Wheat" gives key "12/3 -
                                // Wheat"; with an empty or null commodity the key is "12/3 - ".
                                if (TextUtils.isEmpty(details.getCommodity())) {
                                    SuccessMap.put(details.getSurveyNo() + " - ", landDetails);
                                } else {
                                    SuccessMap.put(details.getSurveyNo() + " - " + details.getCommodity(), landDetails);
                                }
                            } else if (landDetails.getTranscode() == Constants.ErrorCode.ERR_PENDING) { // Approval Pending
                                // The record stays synced but flagged pending, and
                                // setModified(false) clears its modified mark before the database
                                // writes.
                                details.setSynced(true);
                                details.setPendingStatus(true);
                                details.setModified(false);

                                try {
                                    DatabaseUtils.updateFarmerLandDetailsSentStatus(mContext,
                                            details.getIDProofNo(), details.getiDProofType(), details.getSurveyNo(),
                                            details.getCommodity(), landDetails.getSeasonId(), details.getState(),
                                            details.getDistrict(), details.getTaluka(), details.getPendingStatus());
                                    if (!TextUtils.isEmpty(landDetails.getFarmerId())) {
                                        DatabaseUtils.updateFarmerTotalLandDetails(mContext,
                                                details.getIDProofNo(), details.getiDProofType()
                                                , landDetails.getFarmerId(), details.getFarmerId());
                                    }
                                } catch (ParseException e) {
                                    Logger.log(e);
                                }

                                // The reply's season ID is copied onto the record so the
                                // pending-details row stores it.
                                details.setSeasonId(landDetails.getSeasonId());
                                try {
                                    // Any failure here is printed and ignored; the record is still
                                    // listed as pending.
                                    DatabaseUtils.insertOrUpdateLandPendingDetails(mContext, details);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (TextUtils.isEmpty(details.getCommodity())) {
                                    ApprovalPendingMap.put(details.getSurveyNo() + " - ", landDetails);
                                } else {

                                    ApprovalPendingMap.put(details.getSurveyNo() + " - " + details.getCommodity(), landDetails);

                                }

                            } else if (landDetails.getTranscode() == 989) {// Duplicate Pending
                                // The local copy is replaced by the server's: delete, then insert.
                                // Each step swallows its own exception, so the insert runs even if
                                // the delete failed, and the record is reported in the failure
                                // map.
                                details.setSynced(true);
                                try {
                                    DatabaseUtils.deleteExistingFarmerLandDetailsFromDB(mContext,
                                            landDetails);
                                } catch (Exception ex) {
                                }

                                try {
                                    DatabaseUtils.insertOrUpdateExistingFarmerLandDetails(
                                            mContext, landDetails, details.getFarmerId());
                                } catch (Exception ex) {
                                }

                                if (TextUtils.isEmpty(details.getCommodity())) {
                                    FailureMap.put(details.getSurveyNo() + " - ", landDetails);
                                } else {
                                    FailureMap.put(details.getSurveyNo() + " - " + details.getCommodity(), landDetails);
                                }


                            } else if (landDetails.getTranscode() == Constants.ErrorCode.USER_NOT_LOGGED_IN) { // Session Expire

                                // No map entry is made for this record; the login error is raised
                                // in onPostExecute only if no server-down or connection error
                                // takes precedence.
                                isLoginReqd = true;

                            } else if (landDetails.getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE) { //Request clash

                                // No map entry yet; the record is resent after the first pass.
                                farmLandErrorList.add(details);

                            } else {

                                // Every other transcode is reported as a failure with the decoded
                                // reply.
                                if (TextUtils.isEmpty(details.getCommodity())) {
                                    FailureMap.put(details.getSurveyNo() + " - ", landDetails);
                                } else {
                                    FailureMap.put(details.getSurveyNo() + " - " + details.getCommodity(), landDetails);
                                }

                            }

                        } catch (Exception e) {
                            // Any exception while handling the reply counts as a connection error;
                            // map entries and database writes already made stay in place.
                            landDetails = null;
                            isConnectionError = true;
                        }
                    }
                    // Runs whether or not decoding succeeded, so a completed read always releases
                    // the waiting loop.
                    synchronized (SyncFarmLandDetailsTask.this) {
                        isResponseReceived = true;
                        SyncFarmLandDetailsTask.this.notify();
                    }
                }
            });

            try {
                // The encoded request is checked for special characters before anything is sent.
                String req = FarmerRegLandDetailsRequest.encode(mContext, details);
                if (Utils.isSpecialCharacterPresent(req)) {
                    throw new SpecialCharacterFoundException("Incorrect Request.");
                }
                // Sends the request as bytes in the platform default charset; the reply arrives
                // through the listener.
                manager.modifiedHandleRequest(req.getBytes());
            } catch (SpecialCharacterFoundException e) {
                // Builds a local failure reply, not one from the server, so the rejected record
                // still appears in the failure map.
                isIncorrectRequest = true;
                landDetails = new ModelLandDetails();
                landDetails.setTranscode(-45901);
                landDetails.setErrorMessage(e.getMessage());
                // Produces the same key shape as the other branches: "12/3 - " when the commodity
                // is empty.
                FailureMap.put(details.getSurveyNo() + " - " + (TextUtils.isEmpty(details.getCommodity()) ? "" : details.getCommodity()), landDetails);
                Logger.log(e);
            } catch (Exception e) {
                Logger.log(e);
                // Other send failures mark the reply as received, so the wait below returns at
                // once.
                isConnectionError = true;
                isResponseReceived = true;
            }

            if (!isIncorrectRequest) { // A rejected request was never sent, so no reply will arrive.
                synchronized (this) {
                    try {
                        // The loop rechecks the flag, so a reply that arrived before wait() is not
                        // waited for, and spurious wakeups are ignored.
                        while (!isResponseReceived)
                            this.wait();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }
        }

        //Sending for Re-tries
        for (final ModelLandDetails details : farmLandErrorList) {
            isIncorrectRequest = false;
            isResponseReceived = false;
            m_landDetails.setIDProofNo(details.getIDProofNo());
            m_landDetails.setiDProofType(details.getiDProofType());
            // Same listener pattern as the first pass, bound to the retried record.
            ConnectionManager manager = new ConnectionManager(mContext, new ConnectionListener() {

                @Override
                public void onReceivePacket(int sent, int remaining) {
                    _callback.onProgress(remaining, sent);
                }

                @Override
                public void notifySocketError(boolean isServerDown) {
                    // Same error handling as the first pass: only non-server-down errors set
                    // isConnectionError.
                    if (!isServerDown)
                        isConnectionError = true;
                    SyncFarmLandDetailsTask.this.isServerDown = isServerDown;
                    synchronized (SyncFarmLandDetailsTask.this) {
                        isResponseReceived = true;
                        SyncFarmLandDetailsTask.this.notify();
                    }

                }

                @Override
                public void notifyReadCompleted(String readString) {
                    // Decodes the retry reply; null still falls through to the notify below.
                    landDetails = DecoderFarmerLandSyncResponse.decode(mContext, readString);

                    if (landDetails != null) { // That means response received from server!!
                        try {

                            if (landDetails.getTranscode() == 9053) { // Success
                                details.setSynced(true);
                                details.setPendingStatus(false);
                                try {
                                    DatabaseUtils.updateFarmerLandDetailsSentStatus(mContext,
                                            details.getIDProofNo(), details.getiDProofType(), details.getSurveyNo(),
                                            details.getCommodity(), landDetails.getSeasonId(), details.getState(),
                                            details.getDistrict(), details.getTaluka(), details.getPendingStatus());
                                    if (!TextUtils.isEmpty(landDetails.getFarmerId())) {
                                        DatabaseUtils.updateFarmerTotalLandDetails(mContext,
                                                details.getIDProofNo(), details.getiDProofType()
                                                , landDetails.getFarmerId(), details.getFarmerId());
                                    }
                                } catch (ParseException e) {
                                    Logger.log(e);
                                }

                                if (TextUtils.isEmpty(details.getCommodity())) {
                                    SuccessMap.put(details.getSurveyNo() + " - ", landDetails);
                                } else {
                                    SuccessMap.put(details.getSurveyNo() + " - " + details.getCommodity(), landDetails);
                                }
                            } else if (landDetails.getTranscode() == Constants.ErrorCode.ERR_PENDING) { // Approval Pending
                                // Pending handling matches the first pass: synced, pending,
                                // modified cleared, then the database writes.
                                details.setSynced(true);
                                details.setPendingStatus(true);
                                details.setModified(false);
                                try {
                                    DatabaseUtils.updateFarmerLandDetailsSentStatus(mContext,
                                            details.getIDProofNo(), details.getiDProofType(), details.getSurveyNo(),
                                            details.getCommodity(), landDetails.getSeasonId(), details.getState(),
                                            details.getDistrict(), details.getTaluka(), details.getPendingStatus());
                                    if (!TextUtils.isEmpty(landDetails.getFarmerId())) {
                                        DatabaseUtils.updateFarmerTotalLandDetails(mContext,
                                                details.getIDProofNo(), details.getiDProofType(), landDetails.getFarmerId(),
                                                details.getFarmerId());
                                    }
                                } catch (ParseException e) {
                                    Logger.log(e);
                                }

                                details.setSeasonId(landDetails.getSeasonId());
                                try {
                                    DatabaseUtils.insertOrUpdateLandPendingDetails(mContext, details);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (TextUtils.isEmpty(details.getCommodity())) {
                                    ApprovalPendingMap.put(details.getSurveyNo() + " - ", landDetails);
                                } else {
                                    ApprovalPendingMap.put(details.getSurveyNo() + " - " + details.getCommodity(), landDetails);
                                }

                            } else if (landDetails.getTranscode() == 989) {// Duplicate Pending
                                // Same replace-from-server handling as the first pass, reported as
                                // a failure.
                                details.setSynced(true);
                                try {
                                    DatabaseUtils.deleteExistingFarmerLandDetailsFromDB(mContext,
                                            landDetails);
                                } catch (Exception ex) {
                                }

                                try {
                                    DatabaseUtils.insertOrUpdateExistingFarmerLandDetails(
                                            mContext, landDetails, details.getFarmerId());
                                } catch (Exception ex) {
                                }

                                if (TextUtils.isEmpty(details.getCommodity())) {
                                    FailureMap.put(details.getSurveyNo() + " - ", landDetails);
                                } else {
                                    FailureMap.put(details.getSurveyNo() + " - " + details.getCommodity(), landDetails);
                                }

                            } else if (landDetails.getTranscode() == Constants.ErrorCode.USER_NOT_LOGGED_IN) { // Session Expire

                                // The login flag is shared with the first pass, so either pass can
                                // trigger the login error.
                                isLoginReqd = true;

                            } else if (landDetails.getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE) { //Request clash

                                // The retry map holds a minimal record (survey number, ID proof,
                                // commodity) built from the sent data, not the server's reply.
                                ModelLandDetails farmLandDetails = new ModelLandDetails();
                                farmLandDetails.setSurveyNo(details.getSurveyNo());
                                farmLandDetails.setIDProofNo(details.getIDProofNo());
                                farmLandDetails.setiDProofType(details.getiDProofType());
                                farmLandDetails.setCommodity(details.getCommodity());
                                if (TextUtils.isEmpty(details.getCommodity())) {
                                    RetryMap.put(details.getSurveyNo() + " - ", farmLandDetails);
                                } else {
                                    RetryMap.put(details.getSurveyNo() + " - " + details.getCommodity(), farmLandDetails);
                                }
                            } else {

                                if (TextUtils.isEmpty(details.getCommodity())) {
                                    FailureMap.put(details.getSurveyNo() + " - ", landDetails);
                                } else {
                                    FailureMap.put(details.getSurveyNo() + " - " + details.getCommodity(), landDetails);
                                }

                            }

                        } catch (Exception e) {
                            // Same recovery as the first pass: the reply is cleared and the run is
                            // marked as a connection error.
                            landDetails = null;
                            isConnectionError = true;
                        }
                    }
                    synchronized (SyncFarmLandDetailsTask.this) {
                        isResponseReceived = true;
                        SyncFarmLandDetailsTask.this.notify();
                    }
                }
            });

            try {
                // Each retried record is encoded again from its current state.
                String req = FarmerRegLandDetailsRequest.encode(mContext, details);
                if (Utils.isSpecialCharacterPresent(req)) {
                    throw new SpecialCharacterFoundException("Incorrect Request.");
                }
                manager.modifiedHandleRequest(req.getBytes());
            } catch (SpecialCharacterFoundException e) {
                // A rejected retry goes to the failure map, and the wait below is skipped.
                isIncorrectRequest = true;
                landDetails = new ModelLandDetails();
                landDetails.setTranscode(-45901);
                landDetails.setErrorMessage(e.getMessage());
                FailureMap.put(details.getSurveyNo() + " - " + (TextUtils.isEmpty(details.getCommodity()) ? "" : details.getCommodity()), landDetails);
                Logger.log(e);
            } catch (Exception e) {
                Logger.log(e);
                // Marking the reply as received lets the wait below return without a listener
                // callback.
                isConnectionError = true;
                isResponseReceived = true;
            }

            if (!isIncorrectRequest) { // A rejected request was never sent, so no reply will arrive.
                synchronized (this) {
                    try {
                        // Same guarded wait as the first pass, under the task's monitor that the
                        // listener notifies.
                        while (!isResponseReceived)
                            this.wait();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }
        }

        // Callers read the maps by position: 0 success, 1 failure, 2 retry, 3 approval pending.
        FarmLandMap.add(0, SuccessMap);
        FarmLandMap.add(1, FailureMap);
        FarmLandMap.add(2, RetryMap);
        FarmLandMap.add(3, ApprovalPendingMap);

        return FarmLandMap;
    }

    @Override
    protected void onPostExecute(ArrayList<HashMap<String, ModelLandDetails>> result) {
        // Runs on the UI thread. Errors are reported in precedence order: server down, then
        // connection error, then login required; at most one onError call is made.
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            // The connection error is reported with code 0 and a localized message.
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
            try {
                // Sends an error report whose code is "9053" and whose detail is
                // "idProofType,idProofNo" of the last record sent; any failure is only printed.
                SMSHandler.reportError(mContext, new ModelReportIssue("9053",
                        m_landDetails.getiDProofType() + "," + m_landDetails.getIDProofNo(), "0", mContext.getString(R.string.str_unnable_to_connect_to_server)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isLoginReqd) {
            _callback.onError(Constants.ErrorCode.USER_NOT_LOGGED_IN, "");
        }
        // onComplete receives the four maps after any error callback, so partial results reach the
        // caller even when an error was reported.
        _callback.onComplete(result);

        super.onPostExecute(result);
    }


}

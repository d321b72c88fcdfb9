/*
 * Uploads a batch of land image records in the background and sorts the server's replies into
 * success, failure and retry maps. doInBackground may first collapse the batch into one record.
 * For each record it builds a ConnectionManager whose listener decodes the reply, files it in a
 * map and wakes the worker, which waits on this task's monitor until isResponseReceived is set.
 * Records answered with INCORRECT_RESPONSE are queued and sent once more after the first pass, and
 * a second such reply puts a copy in RetryMap. onPostExecute reports at most one error through the
 * RequestCallback and then passes the three maps to onComplete.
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
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.parser.decoder.SendFarmerImageDetailsDecoder;
import com.fenvivio.ump.pc.parser.encoder.SendFarmerImageFile;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Per-run state such as the flags and maps lives in fields, so one instance serves one execution,
 * which is also all AsyncTask allows.
 */
public class SendImageFileDetailsTask extends
        AsyncTask<Object, Integer[], ArrayList<HashMap<String, ModelLandImageItem>>> {

    private RequestCallback _callback;
    /**
     * Set when a socket error is not a server-down case, when filing a reply throws, or when
     * encoding or sending fails; onPostExecute checks it after isServerDown.
     */
    private boolean isConnectionError = false;
    /**
     * Copied from each notifySocketError argument, so a later socket error for another record
     * overwrites it, including back to false.
     */
    boolean isServerDown = false;
    private final Context mContext;
    private final AppPreferences preferences;
    /**
     * Holds the latest decoded reply or locally built failure record; it is written by the
     * listener callbacks and by the worker, and reused for every record.
     */
    private ModelLandImageItem landImageDetails;
    private final ArrayList<HashMap<String, ModelLandImageItem>> FarmLandMap = new ArrayList<>();
    /**
     * Result keys are the image's file name, with " - " and the commodity added when a commodity
     * is set; for example /data/img/p1.jpg with commodity Rice gives "p1.jpg - Rice". A later
     * record with the same key replaces the earlier entry.
     */
    private final HashMap<String, ModelLandImageItem> SuccessMap = new HashMap<>();
    private final HashMap<String, ModelLandImageItem> FailureMap = new HashMap<>();
    /**
     * Filled only by the second pass over retried records.
     */
    private final HashMap<String, ModelLandImageItem> RetryMap = new HashMap<>();
    /**
     * True when the encoded request held a special character; nothing was sent then, so the worker
     * skips the wait.
     */
    boolean isIncorrectRequest = false;
    /**
     * Handshake flag guarded by this task's monitor. It is cleared before each send, set by the
     * listener or by the send-failure catch, and polled by the wait loop.
     */
    boolean isResponseReceived = false;
    /**
     * Set when any reply carries USER_NOT_LOGGED_IN; that record is put in no map.
     */
    private boolean isLoginReqd = false;

    /**
     * A null callback is replaced by a no-op implementation, so later calls need no null checks;
     * preferences supply the registration end date used in doInBackground.
     */
    public SendImageFileDetailsTask(Context mContext, RequestCallback callback) {
        this._callback = callback;
        this.mContext = mContext;
        this.preferences = new AppPreferences(mContext);
        if (_callback == null) {
            _callback = new RequestCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(Object object) {
                }

                @Override
                public void onError(int rsptranscode, String message) {
                }

                @Override
                public void onProgress(int requestID, int requestCode) {

                }
            };
        }
    }

    @Override
    protected void onPostExecute(ArrayList<HashMap<String, ModelLandImageItem>> response) {
        // Only the first matching flag is reported, in the order server down, connection error,
        // login required. onComplete still follows with the three maps, even after an error.
        if (isServerDown) {
            _callback.onError(Constants.TransCodes.TC_ERROR_SERVER_DOWN, "");
        } else if (isConnectionError) {
            _callback.onError(0, mContext.getString(R.string.str_unnable_to_connect_to_server));
        } else if (isLoginReqd) {
            _callback.onError(Constants.ErrorCode.USER_NOT_LOGGED_IN, "");
        }
        _callback.onComplete(response);
        super.onPostExecute(response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onStart of AsyncTask
        _callback.onStart();
    }

    @Override
    protected void onProgressUpdate(Integer[]... values) {
        super.onProgressUpdate(values);
        // The progress payload is an array whose first two entries are passed to onProgress in
        // order.
        Integer[] count = values[0];
        _callback.onProgress(count[0], count[1]);
    }

    @Override
    protected ArrayList<HashMap<String, ModelLandImageItem>> doInBackground(Object... arg) {
        // The first argument must be an ArrayList of ModelLandImageItem. It is the caller's own
        // list, so the clear and add below change what the caller holds.
        ArrayList<ModelLandImageItem> landImages = (ArrayList<ModelLandImageItem>) arg[0];
        ArrayList<ModelLandImageItem> retryLandImages = new ArrayList<>();


        try {
            Date currentDate = new Date();
            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date registrationEndDate = null;
            try {
                // The stored date must match yyyy-MM-dd HH:mm:ss. If parsing fails,
                // registrationEndDate stays null and the compareTo below throws into the outer
                // catch, so the records are sent one by one.
                registrationEndDate = dateFormat2.parse(preferences.getFarmerLandRegistrationEndDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // After the registration end date, all images are sent as one comma-separated request
            if (landImages.size() > 0) {
                if (registrationEndDate.compareTo(currentDate) <= 0) {
                    // A compareTo result of zero or less means the end date is now or past. The
                    // first record is reused, and its local path is replaced by the joined file
                    // names: /a/x.jpg and /b/y.jpg build "x.jpg,y.jpg,", and the substring drops
                    // the last comma to give "x.jpg,y.jpg". Only that first record's other fields
                    // go into the request.
                    ModelLandImageItem landModel = (ModelLandImageItem) landImages.get(0);
                    String images = "";
                    for (int i = 0; i < landImages.size(); i++) {
                        File f = new File(landImages.get(i).getLocalPath());
                        images = images + f.getName() + ",";
                    }
                    landModel.setLocalPath(images.substring(0, images.length() - 1));
                    landImages.clear();
                    landImages.add(landModel);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        // Only records whose isSynced() is true are sent. The rest go straight into FailureMap
        // under their file name, with their own error message when set and a fixed upload-failure
        // text otherwise.
        for (ModelLandImageItem item : landImages) {

            if (item.isSynced()) {
                // Both flags are shared fields, so they are reset for every record before its
                // request.
                isIncorrectRequest = false;
                isResponseReceived = false;
                // A new ConnectionManager and listener is made for each record, so the listener's
                // item always refers to the record being sent.
                ConnectionManager manager = new ConnectionManager(mContext, new ConnectionListener() {
                    @Override
                    public void notifyReadCompleted(String response) {
                        // A null decode result puts nothing in any map for this record, but the
                        // worker is still released below.
                        landImageDetails = SendFarmerImageDetailsDecoder
                                .decode(mContext, response);

                        if (landImageDetails != null) {
                            try {
                                // Transcodes 9050 and 9089 both mark the record synced and store
                                // that status in the database, then file the reply in SuccessMap
                                // or FailureMap. A database error is only printed and does not
                                // change the map chosen.
                                if (landImageDetails.getTranscode() == 9050) {
                                    item.setSynced(true);
                                    try {
                                        DatabaseUtils.updateFarmerImagesServerStatus(mContext, item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (TextUtils.isEmpty(item.getCommodity()))
                                        SuccessMap.put(new File(item.getLocalPath()).getName(), landImageDetails);
                                    else
                                        SuccessMap.put(new File(item.getLocalPath()).getName() + " - " + item.getCommodity(), landImageDetails);
                                } else if (landImageDetails
                                        .getTranscode() == 9089) {
                                    item.setSynced(true);
                                    try {
                                        DatabaseUtils.updateFarmerImagesServerStatus(mContext, item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (TextUtils.isEmpty(item.getCommodity()))
                                        FailureMap.put(new File(item.getLocalPath()).getName(), landImageDetails);
                                    else
                                        FailureMap.put(new File(item.getLocalPath()).getName() + " - " + item.getCommodity(), landImageDetails);
                                } else if (landImageDetails
                                        .getTranscode() == Constants.ErrorCode.USER_NOT_LOGGED_IN) {
                                    isLoginReqd = true;
                                } else if (landImageDetails
                                        .getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
                                    // sent again after the first pass
                                    retryLandImages.add(item);
                                } else {
                                    // Any other transcode files the decoded reply as a failure and
                                    // leaves the record's synced state and database row unchanged.
                                    if (TextUtils.isEmpty(item.getCommodity()))
                                        FailureMap.put(new File(item.getLocalPath()).getName(), landImageDetails);
                                    else
                                        FailureMap.put(new File(item.getLocalPath()).getName() + " - " + item.getCommodity(), landImageDetails);
                                }
                            } catch (Exception e) {
                                // An exception while filing, for example from a null local path in
                                // new File, discards the reply and counts as a connection error.
                                landImageDetails = null;
                                isConnectionError = true;
                            }
                        }

                        // The flag is set and notify is called under the same monitor as the
                        // worker's wait, so a reply releases the worker whether it decoded or not.
                        synchronized (SendImageFileDetailsTask.this) {
                            isResponseReceived = true;
                            SendImageFileDetailsTask.this.notify();
                        }
                    }

                    @Override
                    public void onReceivePacket(int requestId, int status) {
                        // Packet progress goes straight to the callback as status followed by
                        // requestId.
                        _callback.onProgress(status, requestId);
                    }

                    @Override
                    public void notifySocketError(boolean isServerDown) {
                        // With the server down, only isServerDown is set; any other socket error
                        // is a connection error. In both cases the worker is released and the
                        // record lands in no map.
                        if (!isServerDown) {
                            isConnectionError = true;
                        }

                        SendImageFileDetailsTask.this.isServerDown = isServerDown;

                        synchronized (SendImageFileDetailsTask.this) {
                            isResponseReceived = true;
                            SendImageFileDetailsTask.this.notify();
                        }
                    }
                });

                try {
                    String request = SendFarmerImageFile
                            .encode(mContext, item);
                    //Check for special character existence
                    if (Utils.isSpecialCharacterPresent(request)) {
                        // A request with special characters is not sent, and its failure entry is
                        // keyed by farmer ID and image type instead of file name, for example "42
                        // - LAND".
                        throw new SpecialCharacterFoundException("Incorrect Request.");
                    }

                    // If this call's listener fires before wait() is entered, the flag records
                    // it, so the notify is not lost.
                    manager.modifiedHandleRequest(request.getBytes());
                } catch (SpecialCharacterFoundException e) {
                    // Reset at the start of each item, so only this item skips the wait below.
                    isIncorrectRequest = true;
                    //notify that request is incorrect
                    landImageDetails = new ModelLandImageItem();
                    landImageDetails.setTranscode(-45901);
                    landImageDetails.setStatus(e.getMessage());

                    FailureMap.put(item.getFarmerID() + " - " + item.getImageType(), landImageDetails);
                    Logger.log(e);
                } catch (Exception e) {
                    Logger.log(e);
                    // Any other encode or send failure marks a connection error and sets
                    // isResponseReceived, so the wait below returns at once.
                    isConnectionError = true;
                    isResponseReceived = true;
                }

                // wait for the listener to report the response
                if (!isIncorrectRequest) {
                    synchronized (this) {
                        try {
                            // The loop checks the flag again after each wake-up. An interrupt ends
                            // the wait through the catch, and the next record is then processed.
                            while (!isResponseReceived)
                                this.wait();
                        } catch (Exception ex) {
                            Logger.log(ex);
                        }
                    }
                }
            } else {
                if (!item.isSynced() && !TextUtils.isEmpty(item.getErrorMessage())) {
                    landImageDetails = new ModelLandImageItem();
                    landImageDetails.setStatus(item.getErrorMessage());
                    FailureMap.put(new File(item.getLocalPath()).getName(), landImageDetails);
                } else {
                    landImageDetails = new ModelLandImageItem();
                    landImageDetails.setStatus("Image Failed to upload.");
                    FailureMap.put(new File(item.getLocalPath()).getName(), landImageDetails);
                }
            }

        }

        // Second pass over records that got INCORRECT_RESPONSE in the first pass. It follows the
        // same steps, except that another INCORRECT_RESPONSE is not queued again but copied into
        // RetryMap, so each record is sent at most twice.
        for (ModelLandImageItem item : retryLandImages) {

            if (item.isSynced()) {
                isIncorrectRequest = false;
                isResponseReceived = false;
                ConnectionManager manager = new ConnectionManager(mContext, new ConnectionListener() {
                    @Override
                    public void notifyReadCompleted(String response) {
                        landImageDetails = SendFarmerImageDetailsDecoder
                                .decode(mContext, response);

                        if (landImageDetails != null) {
                            try {
                                if (landImageDetails.getTranscode() == 9050) {
                                    item.setSynced(true);
                                    try {
                                        DatabaseUtils.updateFarmerImagesServerStatus(mContext, item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (TextUtils.isEmpty(item.getCommodity()))
                                        SuccessMap.put(new File(item.getLocalPath()).getName(), landImageDetails);
                                    else
                                        SuccessMap.put(new File(item.getLocalPath()).getName() + " - " + item.getCommodity(), landImageDetails);
                                } else if (landImageDetails
                                        .getTranscode() == 9089) {
                                    item.setSynced(true);
                                    try {
                                        DatabaseUtils.updateFarmerImagesServerStatus(mContext, item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (TextUtils.isEmpty(item.getCommodity()))
                                        FailureMap.put(new File(item.getLocalPath()).getName(), landImageDetails);
                                    else
                                        FailureMap.put(new File(item.getLocalPath()).getName() + " - " + item.getCommodity(), landImageDetails);
                                } else if (landImageDetails
                                        .getTranscode() == Constants.ErrorCode.USER_NOT_LOGGED_IN) {
                                    isLoginReqd = true;
                                } else if (landImageDetails
                                        .getTranscode() == Constants.ErrorCode.INCORRECT_RESPONSE) {
                                    // The copy keeps only farmer ID, image type, local path and
                                    // commodity; the decoded reply and its transcode are not
                                    // stored.
                                    ModelLandImageItem itemTemp = new ModelLandImageItem();
                                    itemTemp.setFarmerID(item.getFarmerID());
                                    itemTemp.setImageType(item.getImageType());
                                    itemTemp.setLocalPath(item.getLocalPath());
                                    itemTemp.setCommodity(item.getCommodity());

                                    if (TextUtils.isEmpty(item.getCommodity()))
                                        RetryMap.put(new File(item.getLocalPath()).getName(), itemTemp);
                                    else
                                        RetryMap.put(new File(item.getLocalPath()).getName() + " - " + item.getCommodity(), itemTemp);
                                } else {
                                    if (TextUtils.isEmpty(item.getCommodity()))
                                        FailureMap.put(new File(item.getLocalPath()).getName(), landImageDetails);
                                    else
                                        FailureMap.put(new File(item.getLocalPath()).getName() + " - " + item.getCommodity(), landImageDetails);
                                }
                            } catch (Exception e) {
                                landImageDetails = null;
                                isConnectionError = true;
                            }
                        }

                        synchronized (SendImageFileDetailsTask.this) {
                            isResponseReceived = true;
                            SendImageFileDetailsTask.this.notify();
                        }
                    }

                    @Override
                    public void onReceivePacket(int requestId, int status) {
                        _callback.onProgress(status, requestId);
                    }

                    @Override
                    public void notifySocketError(boolean isServerDown) {
                        if (!isServerDown) {
                            isConnectionError = true;
                        }

                        SendImageFileDetailsTask.this.isServerDown = isServerDown;

                        synchronized (SendImageFileDetailsTask.this) {
                            isResponseReceived = true;
                            SendImageFileDetailsTask.this.notify();
                        }
                    }
                });

                try {
                    String request = SendFarmerImageFile
                            .encode(mContext, item);
                    //Check for special character existence
                    if (Utils.isSpecialCharacterPresent(request)) {
                        throw new SpecialCharacterFoundException("Incorrect Request.");
                    }

                    manager.modifiedHandleRequest(request.getBytes());
                } catch (SpecialCharacterFoundException e) {
                    isIncorrectRequest = true;

                    //notify that request is incorrect
                    landImageDetails = new ModelLandImageItem();
                    landImageDetails.setTranscode(-45901);
                    landImageDetails.setStatus(e.getMessage());

                    // The key is built from farmer ID and image type, as in the first pass.
                    FailureMap.put(item.getFarmerID() + " - " + item.getImageType(), landImageDetails);
                    Logger.log(e);
                } catch (Exception e) {
                    Logger.log(e);
                    isConnectionError = true;
                    isResponseReceived = true;
                }

                // Same wait as in the first pass: it blocks until the listener or the send-failure
                // catch sets isResponseReceived.
                if (!isIncorrectRequest) {
                    synchronized (this) {
                        try {
                            while (!isResponseReceived)
                                this.wait();
                        } catch (Exception ex) {
                            Logger.log(ex);
                        }
                    }
                }
            } else {
                if (!item.isSynced() && !TextUtils.isEmpty(item.getErrorMessage())) {
                    landImageDetails = new ModelLandImageItem();
                    landImageDetails.setStatus(item.getErrorMessage());
                    FailureMap.put(new File(item.getLocalPath()).getName(), landImageDetails);
                } else {
                    landImageDetails = new ModelLandImageItem();
                    landImageDetails.setStatus("Image Failed to upload.");
                    FailureMap.put(new File(item.getLocalPath()).getName(), landImageDetails);
                }
            }

        }

        // The maps go in fixed positions that callers read by index: 0 successes, 1 failures, 2
        // retries.
        FarmLandMap.add(0, SuccessMap);
        FarmLandMap.add(1, FailureMap);
        FarmLandMap.add(2, RetryMap);

        return FarmLandMap;
    }
}

/*
 * Uploads local land images to Amazon S3 one file at a time and records each image's synced flag
 * in the database. The constructor reads the access key, secret key and bucket name from
 * AppPreferences. doInBackground builds the S3 client and TransferUtility, then starts an upload
 * for each item that is not yet synced and whose file exists, and waits on this object's monitor
 * until that upload's TransferListener reaches a state that ends the wait. Progress for the
 * current file flows through publishProgress to onProgressUpdate and on to the callback, and the
 * same list, with its flags updated, goes to onComplete.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class UploadImagesTask extends AsyncTask<ArrayList<ModelLandImageItem>, Integer[], ArrayList<ModelLandImageItem>> {
    private final String accessKey;
    private final String secretKey;
    private final Context mContext;
    private final AppPreferences preferences;
    private TransferUtility transferUtility;
    private AmazonS3Client amazonS3Client;

    private RequestCallback _callback;
    private final boolean isConnectionError = false;
    /**
     * Default bucket for TransferUtility, taken from preferences or, when that preference is
     * empty, from the app_aws_default_bucket_uat string.
     */
    private String defaultBucket = "";
    /**
     * Key prefix for the current item, recomputed for each file from its image type and modified
     * flag; the S3 key is this prefix followed by the file name.
     */
    private String defaultBucketPath;

    public UploadImagesTask(Context context, RequestCallback callback) {
        this._callback = callback;
        this.mContext = context;
        preferences = new AppPreferences(context);
        // A null callback is replaced by a no-op one, so the lifecycle methods can call it without
        // null checks.
        if (_callback == null) {
            _callback = new RequestCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int currentState, int totalStates) {

                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onComplete(Object result) {

                }
            };
        }

        // The keys are read once here, so a change to the stored keys applies only to tasks
        // created afterwards.
        accessKey = preferences.getAWSAccessKey();
        secretKey = preferences.getAWSSecretKey();

        if (!TextUtils.isEmpty(preferences.getImageUploadBucketName())) {
            defaultBucket = preferences.getImageUploadBucketName();
        } else {
            defaultBucket = context.getString(R.string.app_aws_default_bucket_uat);
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _callback.onStart();
    }

    @Override
    protected void onPostExecute(ArrayList<ModelLandImageItem> modelLandImageItems) {
        super.onPostExecute(modelLandImageItems);
        _callback.onComplete(modelLandImageItems);

    }


    @Override
    protected void onProgressUpdate(Integer[]... values) {
        super.onProgressUpdate(values);
        // Each update carries a pair, the percentage done and the fixed total 100, passed on as
        // onProgress(current, total).
        Integer[] value = values[0];
        _callback.onProgress(value[0], value[1]);


    }

    @Override
    protected ArrayList<ModelLandImageItem> doInBackground(ArrayList<ModelLandImageItem>[] params) {

        final ArrayList<ModelLandImageItem> items = params[0];
        // params[0] must be non-null, and its size is read once before the loop.
        final int size = items.size();

        // The client and TransferUtility are built only on first use, and TransferUtility gets the
        // application context rather than the one passed in.
        if (transferUtility == null) {

            amazonS3Client = new AmazonS3Client(new BasicAWSCredentials(accessKey, secretKey));
            // The system property "s3.endpoint" (e.g. http://127.0.0.1:PORT) points the client at
            // another S3-compatible server, such as a local stand-in, with path-style addressing.
            if (System.getProperty("s3.endpoint") != null) {
                amazonS3Client.setEndpoint(System.getProperty("s3.endpoint"));
                amazonS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            }


            transferUtility = TransferUtility.builder()
                    .context(mContext.getApplicationContext())
                    .defaultBucket(defaultBucket)
                    .s3Client(amazonS3Client)
                    .build();
        }

        for (int i = 0; i < size; i++) {

            // Items already marked synced are skipped, so running the task again on the same list
            // only uploads files that failed or were never sent.
            if (!items.get(i).isSynced()) {
                File file = new File(items.get(i).getLocalPath());

                defaultBucketPath = Utils.getAWSBucketDetails(mContext, items.get(i).getImageType(),items.get(i).getIsModified());

                // A missing file is only logged, and its item keeps its flag without a database
                // write.
                if (file.exists()) {
                    final int index = i;

                    // A one-element array lets the anonymous listener set the flag, which it could
                    // not do with a captured local boolean; a fresh array per file stops one
                    // file's completion from releasing the next.
                    final boolean[] done = {false};
                    TransferObserver transferObserver = transferUtility.upload(defaultBucketPath + file.getName(), file, new ObjectMetadata(), null, new TransferListener() {

                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            Logger.log("onStateChanged - " + state.name());
                            // COMPLETED, FAILED, CANCELED, PAUSED and WAITING_FOR_NETWORK wake the
                            // waiting loop, and all write the flag to the database first. Any other
                            // state only clears the flag in memory.
                            if (state.name().equalsIgnoreCase(TransferState.COMPLETED.toString())) {
                                // The in-memory flag is set before the database write, so the
                                // stored item records the completed upload.
                                items.get(index).setSynced(true);
                                DatabaseUtils.updateFarmerImageItem(mContext, items.get(index));

                                synchronized (UploadImagesTask.this) {
                                    done[0] = true;
                                    UploadImagesTask.this.notify();
                                }
                            }
                            // If error occurred
                            else if (state.name().equalsIgnoreCase(TransferState.FAILED.toString())
                                    || state == TransferState.CANCELED || state == TransferState.PAUSED
                                    || state == TransferState.WAITING_FOR_NETWORK) {
                                items.get(index).setSynced(false);
                                DatabaseUtils.updateFarmerImageItem(mContext, items.get(index));
                                synchronized (UploadImagesTask.this) {
                                    done[0] = true;
                                    UploadImagesTask.this.notify();
                                }
                            }
                            // Any other state: upload not finished yet
                            else {
                                items.get(index).setSynced(false);
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            Logger.log("onProgressChanged - " + id + ":" + bytesCurrent + ":" + bytesTotal);
                            // A zero total returns before the long division below, which would
                            // throw ArithmeticException.
                            if (bytesTotal == 0) {
                                return;
                            }
                            long ll = bytesCurrent / bytesTotal;
                            // Float division keeps the fraction: 512 of 2048 bytes gives 0.25 ×
                            // 100 = 25, published as {25, 100}.
                            int percentage = (int) ((float) bytesCurrent / bytesTotal * 100);
                            Logger.log("ID:" + id + "   bytesCurrent: " + bytesCurrent + "   bytesTotal: " + bytesTotal + " " + percentage + "%");
                            publishProgress(new Integer[][]{{percentage, 100}});
                        }

                        // onError does not notify. The waiting loop is released only by a state
                        // that ends the wait.
                        @Override
                        public void onError(int id, Exception ex) {
                            Logger.log(ex);
                        }

                    });


                    // Blocks until the current file reaches a state that ends the wait, so files
                    // upload strictly in list order.
                    synchronized (UploadImagesTask.this) {
                        // An exception while waiting, such as an interrupt, ends the wait for this
                        // file after logging, and the loop goes on to the next file even if this
                        // transfer is still running.
                        try {
                            while (!done[0]) {
                                this.wait();
                            }
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }

                } else {
                    Logger.log("------------UploadImagesTask Fileexists??----> " + file.exists());
                }
            }
        }

        // Returns the caller's own list, with isSynced changed in place.
        return items;
    }
}

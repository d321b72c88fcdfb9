/*
 * Downloads the images of a list of land-image items from an S3 bucket to each item's local path,
 * one at a time, and marks each item synced or not by the transfer's final state. The constructor
 * reads the access keys and bucket name from AppPreferences. doInBackground builds a
 * TransferUtility once, starts a download per unsynced item and blocks on the task's monitor until
 * the transfer listener reports a state that ends the wait. Byte progress is turned into a
 * percentage and forwarded through publishProgress to onProgress, and the same list, with updated
 * synced flags, goes to onComplete.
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
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class DownloadImagesTask extends AsyncTask<ArrayList<ModelLandImageItem>, Integer[], ArrayList<ModelLandImageItem>> {

    private final Context mContext;
    private RequestCallback _callback;

    private final boolean isConnectionError = false;
    /**
     * Falls back to a string resource when the preference holds no bucket name.
     */
    private String defaultBucket = "";
    private AmazonS3Client amazonS3Client;
    private String defaultBucketPath;
    private TransferUtility transferUtility;
    private final AppPreferences preferences;


    /**
     * Credentials are read once in the constructor, so changes made in preferences afterwards are
     * not seen by this task.
     */
    private final String accessKey, secretKey;

    public DownloadImagesTask(Context context, RequestCallback requestCallback) {
        this._callback = requestCallback;
        this.mContext = context;
        preferences = new AppPreferences(context);

        // A missing callback becomes a no-op one so later calls need no null checks.
        if (_callback == null) {
            this._callback = new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int current, int max) {

                }

                @Override
                public void onComplete(Object obj) {

                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }
            };
        }

        accessKey = preferences.getAWSAccessKey();
        secretKey = preferences.getAWSSecretKey();

        // TextUtils.isEmpty treats both null and "" as no configured bucket.
        if (!TextUtils.isEmpty(preferences.getImageUploadBucketName())) {
            defaultBucket = preferences.getImageUploadBucketName();
        } else {
            defaultBucket = context.getString(R.string.app_aws_default_bucket_uat);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this._callback.onStart();
    }

    @Override
    protected void onPostExecute(ArrayList<ModelLandImageItem> paramModelUploadImages) {
        super.onPostExecute(paramModelUploadImages);
        this._callback.onComplete(paramModelUploadImages);
    }

    /**
     * Each progress update carries a two-element array, percentage then maximum, forwarded as
     * onProgress(current, max).
     */
    @Override
    protected void onProgressUpdate(Integer[]... values) {
        super.onProgressUpdate(values);
        Integer[] progress = values[0];
        _callback.onProgress(progress[0], progress[1]);
    }

    @Override
    protected ArrayList<ModelLandImageItem> doInBackground(ArrayList<ModelLandImageItem>... arrayLists) {
        final ArrayList<ModelLandImageItem> items = arrayLists[0];
        // The count is taken once, so the list must not change size while the loop runs.
        final int imagesCount = items.size();


        // The client and TransferUtility are built only on the first run of this task instance and
        // reused for every item.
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
                    .s3Client(amazonS3Client).build();
        }


        // An empty list skips the loop and the same empty list is returned.
        for (int i = 0; i < imagesCount; i++) {

            // Items already marked synced are skipped, so only unsynced items are downloaded.
            if (items.get(i).isSynced()) {
                continue;
            }

            // The item's local path is the download destination, and its file name also forms the
            // end of the remote key.
            File uploadFile = new File(items.get(i).getLocalPath());
            File target = new File(Constants.FilePath.ImagePath);
            // The remote folder depends on the item's image type and modified flag, and is joined
            // directly to the file name. For example, a folder of "a/b/" and a file "x.jpg" give
            // the key "a/b/x.jpg".
            defaultBucketPath = Utils.getAWSBucketDetails(mContext, items.get(i).getImageType(),
                    items.get(i).getIsModified());
            final int index = i;
            String awsFile = defaultBucketPath + uploadFile.getName();
            // A one-element array lets the anonymous listener change the flag, since a captured
            // local must be final.
            final boolean[] done = {false};
            TransferObserver observer = transferUtility.download(awsFile, uploadFile, new TransferListener() {

                @Override
                public void onStateChanged(int id, TransferState state) {
                    Logger.log("onStateChanged - " + state.name());

                    // COMPLETED, FAILED, CANCELED, PAUSED and WAITING_FOR_NETWORK wake the loop.
                    // Any other state just clears the synced flag, and the loop keeps waiting.
                    if (state.name().equalsIgnoreCase(TransferState.COMPLETED.toString())) {
                        // index is a final copy of i, so the listener updates the item it was
                        // started for.
                        items.get(index).setSynced(true);

                        synchronized (DownloadImagesTask.this) {
                            done[0] = true;
                            DownloadImagesTask.this.notify();
                        }
                    } else if (state.name().equalsIgnoreCase(TransferState.FAILED.toString())
                            || state == TransferState.CANCELED || state == TransferState.PAUSED
                            || state == TransferState.WAITING_FOR_NETWORK) {
                        items.get(index).setSynced(false);

                        synchronized (DownloadImagesTask.this) {
                            done[0] = true;
                            DownloadImagesTask.this.notify();
                        }
                    } else {
                        items.get(index).setSynced(false);
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    Logger.log("onProgressChanged - " + id + ":" + bytesCurrent + ":" + bytesTotal);
                    // Returning on a zero total avoids dividing by zero in the long division
                    // below.
                    if (bytesTotal == 0) {
                        return;
                    }
                    long l = bytesCurrent / bytesTotal;
                    // Float math gives a 0–100 percentage. For example, 512 of 2048 bytes gives
                    // 25.0, sent as {25, 100}.
                    float percentage = (float) bytesCurrent / (float) bytesTotal * 100;
                    int progress = (int) percentage;
                    Logger.log("ID:" + id + "   bytesCurrent: " + bytesCurrent + "   bytesTotal: " + bytesTotal + " " + progress
                            + "%");
                    Integer[] progressArrary = {progress, 100};
                    DownloadImagesTask.this.publishProgress(progressArrary);
                }

                @Override
                public void onError(int id, Exception ex) {
                    // Errors are only logged here. The loop still waits for a state that ends the
                    // wait.
                    Logger.log(ex);
                }
            });

            // The listener notifies on DownloadImagesTask.this, which is this same object, so the
            // two sides share one monitor and the downloads run one after another.
            synchronized (this) {
                try {
                    while (!done[0]) {
                        this.wait();
                    }
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }

        // The input list is returned with its synced flags changed in place.
        return items;
    }
}

/*
 * Reads the bag tracker rows from the local database on the background thread and gives the
 * callback's onComplete a list of new models. Each new model copies only four values: the
 * commodity and the counts of available, used and damaged bags. There is no network call and no
 * onError path.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.models.ModelBagTracker;

import java.util.ArrayList;

public class FetchBagTrackerListTask extends AsyncTask<Object, Void, ArrayList<ModelBagTracker>> {
    private final Context mContext;
    /**
     * A null callback is swapped for one that does nothing, so onStart and onComplete can be
     * called without a check.
     */
    private RequestCallback _callback;

    public FetchBagTrackerListTask(Context context, RequestCallback callback) {
        this.mContext = context;
        this._callback = callback;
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
    protected ArrayList<ModelBagTracker> doInBackground(Object... params) {
        // A separate list of new objects is built, so the models given to the callback are not the
        // ones the database helper returned.
        ArrayList<ModelBagTracker> bagTrackerList = new ArrayList<>();
        ArrayList<ModelBagTracker> data = DatabaseUtils.getBagTrackerList(mContext);
        int count = data.size();
        // Empty data gives an empty list, which is still passed to onComplete.
        for (int i = 0; i < count; i++) {
            ModelBagTracker objBagTracker = data.get(i);
            bagTrackerList.add(new ModelBagTracker(objBagTracker.getCommodity(), objBagTracker.getAvailableBags(), objBagTracker.getUsedBags(), objBagTracker.getDamagedBags()));
        }
        return bagTrackerList;
    }

    @Override
    protected void onPostExecute(ArrayList<ModelBagTracker> modelBagTrackers) {
        super.onPostExecute(modelBagTrackers);
        // onComplete runs on the UI thread with the copied list.
        _callback.onComplete(modelBagTrackers);
    }
}

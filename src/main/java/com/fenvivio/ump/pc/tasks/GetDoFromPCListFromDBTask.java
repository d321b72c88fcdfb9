/*
 * Loads the DO-from-PC holder list from the local database on a background thread and hands it to
 * the callback's onComplete on the UI thread; onStart runs before the load, and onError is never
 * called.
 */
package com.fenvivio.ump.pc.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;

import java.util.ArrayList;

public class GetDoFromPCListFromDBTask extends AsyncTask<Object, Void, ArrayList<ModelDOFromPCHolder>>
{
    private RequestCallback 					_callback;
    private final Context 						mContext;

    public GetDoFromPCListFromDBTask(Context context,RequestCallback callback)
    {
        mContext = context;
        _callback = callback;

        // A null callback becomes one whose methods do nothing, so onPreExecute and onPostExecute
        // can call it without null checks.
        if (callback == null) {
            this._callback = new RequestCallback() {

                @Override
                public void onError(int errorCode, String errorMessage) {
                }

                @Override
                public void onComplete(Object result) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int dataSize, int total) {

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
    protected ArrayList<ModelDOFromPCHolder> doInBackground(Object... params) {
        ArrayList<ModelDOFromPCHolder> listDOFromPC = new ArrayList<>();
        // The query result replaces the empty list created on the line above and is passed to
        // onComplete unchanged.
        listDOFromPC = DatabaseUtils.getListDOFromPCFromDB(mContext);
        return listDOFromPC;
    }

    @Override
    protected void onPostExecute(ArrayList<ModelDOFromPCHolder> listDOFromPC) {
        super.onPostExecute(listDOFromPC);

        _callback.onComplete(listDOFromPC);

    }
}

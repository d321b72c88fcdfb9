/*
 * Generates a delivery challan file for a lot-wise dispatch entry in the background, showing a
 * progress dialog that cannot be cancelled while it runs, and then offers to share the file.
 * doInBackground returns a path string from Utils.generateTruckSheetNumber. onPostExecute
 * dismisses the progress dialog and shows a Share/Close confirmation. Its listener builds an
 * ACTION_SEND chooser for the PDF and finishes the hosting Activity, so the context passed in must
 * be an Activity.
 */
package com.fenvivio.ump.pc.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchEntry;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.File;

public class GeneratePDFTask extends AsyncTask<Object, Void, String> {

    private final Context           mContext;
    /**
     * Set by the constructor but overwritten in doInBackground by the first execute argument,
     * which is the entry actually used.
     */
    private ModelLotwiseDispatchEntry modelLotwiseDispatchEntry;
    private ProgressDialog progressDialog;

    public GeneratePDFTask(ModelLotwiseDispatchEntry  modelDispatchEntry, Context context)
    {
        mContext = context;
        modelLotwiseDispatchEntry = modelDispatchEntry;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(mContext);
        // Not cancellable, so the user cannot dismiss it before onPostExecute does.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait while generating file...");
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Object... objects) {

        modelLotwiseDispatchEntry= (ModelLotwiseDispatchEntry) objects[0];
        // onPostExecute treats the returned string as the generated file's path; an empty result
        // only changes the dialog text to the generic success message.
        return Utils.generateTruckSheetNumber(mContext,modelLotwiseDispatchEntry);
    }

    @Override
    protected void onPostExecute(String dispatchNumber) {
        super.onPostExecute(dispatchNumber);
        if (progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        DialogUtils.getConfirmationDialog(mContext
                , !TextUtils.isEmpty(dispatchNumber) ? "File generated successfully on path "+dispatchNumber : "File Generated Sucessfully!!"
                ,  "Share", "Close", new AlertDialogListener() {
            @Override
            public void onConfirmed(boolean status) {
                // Only the Share choice acts; for Close the listener does nothing.
                if(status){

                    // A null path skips sharing and just finishes the Activity.
                    if(dispatchNumber!=null)
                    {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        File file = new File(dispatchNumber);
                        // If the path is not an existing file, the share sheet does not open and
                        // the Activity is not finished.
                        if(file.isFile() && file.exists()){
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                final Uri fileUri = FileProvider.getUriForFile(UMPPCPaddyProApp.getContext(),
                                        "com.fenvivio.ump.pc.provider",
                                        file);
                                intent.setType("application/pdf");
                                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                intent.putExtra(Intent.EXTRA_SUBJECT ,"Delivery Challan PDF File");
                                intent.putExtra(Intent.EXTRA_TEXT ,"Delivery Challan PDF File");
                                // The Activity is finished right after the chooser starts, while
                                // the share sheet is still open.
                                mContext.startActivity(Intent.createChooser(intent, "Share File"));
                                ((Activity)mContext).finish();

                            } else {
                                // Older versions share a plain file URI instead.
                                if(file.exists()){
                                    Uri uri = Uri.fromFile(file);
                                    intent.setType("application/pdf");
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    intent.putExtra(Intent.EXTRA_SUBJECT ,"Delivery Challan PDF File");
                                    intent.putExtra(Intent.EXTRA_TEXT ,"Delivery Challan PDF File");
                                    mContext.startActivity(Intent.createChooser(intent, "Share File"));
                                    ((Activity)mContext).finish();
                                }
                            }
                        }
                    }else{
                        ((Activity)mContext).finish();
                    }
                }
            }
        }).show();
    }
}

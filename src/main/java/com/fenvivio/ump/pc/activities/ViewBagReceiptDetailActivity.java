/*
 * Displays one dispatched bag receipt and sends its acceptance or rejection to the server.
 * onCreate fills the read-only fields from the holder in the intent and pre-fills the received
 * bags and quantity. It wires accept and reject only for receipts still open to them. Both click
 * listeners write their input into the same holder and then call executeReceiptTask. That method
 * runs AcceptBagReceiptTask or RejectBagReceiptTask with the holder, directly or through RouteTask
 * after a session or server-down reply. Its callback shows progress, handles the error codes, and
 * on a reply with the matching TC closes the screen with RESULT_OK.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RejectReceiptDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.tasks.AcceptBagReceiptTask;
import com.fenvivio.ump.pc.tasks.RejectBagReceiptTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

/**
 * Shows one bag receipt ("obj", ModelDOFromPCHolder) and lets the user accept it (TC 9067) with
 * the bags and quantity actually received, or reject it (TC 9068) with a rejection type and
 * remark. Accept and reject are offered only while the receipt ranks below CONFIRMED.
 */
public class ViewBagReceiptDetailActivity extends AppCompatActivity {

    /**
     * Serves both as the receipt shown on screen and as the request payload. The listeners write
     * the received figures or the rejection details into it before it is passed to the task.
     */
    private ModelDOFromPCHolder holder;
    private EditText edtActualBags, edtActualQty;
    /**
     * Kept in a field so the reject listener, which runs later, can dismiss the dialog it came
     * from.
     */
    private AlertDialog rejectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_bag_receipt_detail);
        // Read without a null check, and dereferenced in the lines just below.
        holder = (ModelDOFromPCHolder) getIntent().getSerializableExtra("obj");

        Toolbar toolbar = findViewById(R.id.toolbar_view_bag_receipt_detail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_view_bag_receipts_from_wh_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView txtTitleBarText = getSupportActionBar().getCustomView().findViewById(R.id.layout_view_bag_receipts_from_wh_title_bar_txt_title);
        txtTitleBarText.setText(R.string.str_bag_receipt_detail_title_en);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));

        ((TextView) findViewById(R.id.layout_view_bag_receipt_detail_txt_dispatch_id)).setText(holder.getDid());
        ((TextView) findViewById(R.id.layout_view_bag_receipt_detail_txt_vehicle_no)).setText(holder.getVehicleNo());
        ((TextView) findViewById(R.id.layout_view_bag_receipt_detail_txt_commodity)).setText(holder.getCommodity());
        ((TextView) findViewById(R.id.layout_view_bag_receipt_detail_txt_warehouse)).setText(holder.getWarehouseCode());
        ((TextView) findViewById(R.id.layout_view_bag_receipt_detail_txt_dispatched_bags)).setText(String.valueOf(holder.getDispatched_no_bags()));
        ((TextView) findViewById(R.id.layout_view_bag_receipt_detail_txt_dispatched_qty)).setText(String.valueOf(holder.getDispatched_qty()));
        ((TextView) findViewById(R.id.layout_view_bag_receipt_detail_txt_moisture)).setText(String.valueOf(holder.getMoisture()));
        ((TextView) findViewById(R.id.layout_view_bag_receipt_detail_txt_assay_params)).setText(
                TextUtils.isEmpty(holder.getAssayParamKeys()) ? "" : holder.getAssayParamKeys() + "\n" + holder.getAssayParamValues());
        ((TextView) findViewById(R.id.layout_view_bag_receipt_detail_txt_status)).setText(holder.getStatus());

        edtActualBags = findViewById(R.id.layout_view_bag_receipt_detail_edt_actual_bags);
        edtActualQty = findViewById(R.id.layout_view_bag_receipt_detail_edt_actual_qty);
        // A receipt not yet handled starts with the dispatched figures as the received ones.
        edtActualBags.setText(String.valueOf(holder.getActual_no_bags() == 0 ? holder.getDispatched_no_bags() : holder.getActual_no_bags()));
        edtActualQty.setText(String.valueOf(holder.getActual_qty() == 0 ? holder.getDispatched_qty() : holder.getActual_qty()));

        Button btnAccept = findViewById(R.id.layout_view_bag_receipt_detail_btn_accept);
        Button btnReject = findViewById(R.id.layout_view_bag_receipt_detail_btn_reject);
        // The status is ranked against "CONFIRMED" by Utils. Only when the check passes do the
        // buttons get listeners; otherwise the inputs are locked and both buttons are hidden.
        if (Utils.isSMSStatusPriorityHigh("CONFIRMED", holder.getStatus())) {
            btnAccept.setOnClickListener(onAcceptClickListener);
            btnReject.setOnClickListener(onRejectClickListener);
        } else {
            // Disabled so that figures shown for a receipt already past this stage cannot be
            // edited.
            edtActualBags.setEnabled(false);
            edtActualQty.setEnabled(false);
            btnAccept.setVisibility(View.GONE);
            btnReject.setVisibility(View.GONE);
        }
    }

    View.OnClickListener onAcceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int actualBags;
            double actualQty;
            try {
                // Empty text, or a value like "12.5" in the bags field, throws
                // NumberFormatException and shows the prompt below.
                actualBags = Integer.parseInt(edtActualBags.getText().toString().trim());
                actualQty = Double.parseDouble(edtActualQty.getText().toString().trim());
            } catch (NumberFormatException e) {
                DialogUtils.getSimpleDialog(ViewBagReceiptDetailActivity.this, R.string.app_name, "Please enter received bags and quantity").show();
                return;
            }
            // Zero or negative values are refused before anything is written to the holder.
            if (actualBags <= 0 || actualQty <= 0) {
                DialogUtils.getSimpleDialog(ViewBagReceiptDetailActivity.this, R.string.app_name, "Received bags and quantity should be greater than zero").show();
                return;
            }
            // The holder is updated before the confirmation dialog. Answering No sends nothing,
            // but the typed values stay on the holder until the next accept overwrites them.
            holder.setActual_no_bags(actualBags);
            holder.setActual_qty(actualQty);
            DialogUtils.getConfirmationDialog(ViewBagReceiptDetailActivity.this, R.string.app_name, "Do you want to accept this receipt?", "Yes", "No", new AlertDialogListener() {
                @Override
                public void onConfirmed(boolean isConfirmed) {
                    if (isConfirmed) {
                        // The first attempt is sent unrouted, so one routed resend is still
                        // possible.
                        executeReceiptTask(true, false);
                    }
                }
            }).show();
        }
    };

    View.OnClickListener onRejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // DialogUtils.rejectReceipt returns the dialog, which is stored so the listener below
            // can close it.
            try {
                // The dialog shows itself and hands back only the rejection type and remark.
                rejectDialog = DialogUtils.rejectReceipt(holder, ViewBagReceiptDetailActivity.this, new RejectReceiptDialogListener() {
                    @Override
                    public void onConfirmed(boolean status, ModelDOFromPCHolder rejection) {
                        // The dialog is dismissed before the request is sent, so the progress
                        // dialog is not covered by it.
                        rejectDialog.dismiss();
                        // Only the rejection type and remark are copied from the dialog's object;
                        // the received figures already on the holder are left as they are.
                        holder.setRtype(rejection.getRtype());
                        holder.setRemark(rejection.getRemark());
                        executeReceiptTask(false, false);
                    }
                });
            } catch (Exception e) {
                // Any exception raised while building the dialog is only logged, and the screen
                // stays as it was.
                Logger.log(e);
            }
        }
    };

    /**
     * Sends the accept or the reject. Codes 915 and -9999 reset the socket and resend once through
     * RouteTask.
     */
    private void executeReceiptTask(final boolean isAccept, final boolean isRouted) {
        // Checked on every call, including the routed resend and a Retry, so each of them can stop
        // here with the network message.
        if (!Utils.isNetworkAvailable(this)) {
            DialogUtils.getSimpleDialog(this, R.string.app_name, R.string.app_err_network_unavailable).show();
            return;
        }
        // A fresh callback per call means each attempt shows and dismisses its own progress dialog
        // and carries its own isRouted flag.
        RequestCallback callback = new RequestCallback() {
            private ProgressDialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(ViewBagReceiptDetailActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A version error closes this screen once its dialog is confirmed or dismissed.
                if (errorCode == Constants.ErrorCode.INVALID_VERSION) {
                    DialogUtils.getSimpleDialog(ViewBagReceiptDetailActivity.this, R.string.app_name, errorMsg, new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            finish();
                        }
                    }).show();
                } else if (errorCode == 542) {
                    // Code 542 logs out whichever button closes the dialog, because isConfirmed is
                    // not checked.
                    DialogUtils.getSimpleDialog(ViewBagReceiptDetailActivity.this, R.string.app_name, errorMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            Utils.logoutFromApplication(ViewBagReceiptDetailActivity.this);
                        }
                    }).show();
                } else if ((errorCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errorCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) && !isRouted) {
                    NetworkUtils.resetBusinessSocket();
                    // Calls this method again with isRouted true. That builds a new callback and
                    // task and sends them through RouteTask, so a second 915 or -9999 falls
                    // through to the message branches.
                    executeReceiptTask(isAccept, true);
                } else if (errorCode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(ViewBagReceiptDetailActivity.this, R.string.app_name, errorMsg, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed) {
                                NetworkUtils.resetBusinessSocket();
                                // Retry resends unrouted, which makes one more routed attempt
                                // available after the reset.
                                executeReceiptTask(isAccept, false);
                            }
                        }
                    }).show();
                } else if (errorMsg != null && !TextUtils.isEmpty(errorMsg.trim())) {
                    // A message that is null or only whitespace falls through to the generic
                    // incorrect-response text.
                    DialogUtils.getSimpleDialog(ViewBagReceiptDetailActivity.this, R.string.app_name, errorMsg).show();
                } else {
                    DialogUtils.getSimpleDialog(ViewBagReceiptDetailActivity.this, R.string.app_name, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                }
            }

            @Override
            public void onComplete(Object result) {
                // Both tasks call this after any error too, with the decoded reply or null.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Success needs a non-null reply whose TC matches the action. An accept answered
                // with TC 9067 shows the success dialog; a null reply, or one with any other TC,
                // shows nothing further.
                if (result != null && ((ModelDOFromPCHolder) result).getTc() == (isAccept ? 9067 : 9068)) {
                    DialogUtils.getSimpleDialog(ViewBagReceiptDetailActivity.this, R.string.app_name,
                            isAccept ? "Receipt accepted successfully." : "Receipt rejected successfully.", new AlertDialogListener() {
                                @Override
                                public void onConfirmed(boolean isConfirmed) {
                                    // Reports RESULT_OK to the activity that started this screen
                                    // before closing.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }).show();
                }
            }
        };
        // A new task is created on every call because an AsyncTask instance can be executed only
        // once.
        AsyncTask task = isAccept ? new AcceptBagReceiptTask(callback, this) : new RejectBagReceiptTask(callback, this);
        if (isRouted) {
            // RouteTask receives the receipt task together with the holder as that task's
            // parameters. Its own callback only reports errors from routing.
            new RouteTask(this, null, new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress, int max) {

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Code 542 during routing logs out, the same as in the receipt callback.
                    if (errorCode == 542) {
                        DialogUtils.getSimpleDialog(ViewBagReceiptDetailActivity.this, R.string.app_name, errorMsg + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                Utils.logoutFromApplication(ViewBagReceiptDetailActivity.this);
                            }
                        }).show();
                    } else {
                        // Any other routing error is shown with its message as received.
                        DialogUtils.getSimpleDialog(ViewBagReceiptDetailActivity.this, R.string.app_name, errorMsg).show();
                    }
                }

                @Override
                public void onComplete(Object result) {

                }
            }, task, holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // The holder is the task's single parameter and carries the figures or the rejection
            // details written above.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder);
        }
    }
}

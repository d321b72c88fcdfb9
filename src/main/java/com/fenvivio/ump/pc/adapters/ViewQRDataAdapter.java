/*
 * Shows stored QR records in a list, each row with QR text, lot reference, remark and a delete
 * button. The same list object is given to the ArrayAdapter base and kept here, so removing from
 * listData changes what the base adapter counts. When the hosting context is
 * AddQRCodeDataActivity, the button's visibility follows the record's sync flag and QR type.
 * Confirming a delete removes the record from the database, drops it from the list, refreshes the
 * adapter and passes the updated list back to the activity's handleUI.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.AddQRCodeDataActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.models.ModelQR;
import com.fenvivio.ump.pc.utils.DialogUtils;

import java.util.List;

public class ViewQRDataAdapter extends ArrayAdapter<ModelQR> {

    private final Context mContext;
    private final List<ModelQR> listData;

    public ViewQRDataAdapter(Context context, List<ModelQR> list) {
        super(context, 0, list);
        mContext = context;
        listData = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final ModelQR data = listData.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.layout_view_qr_list_data, null);
            holder.txtQR = (TextView) convertView.findViewById(R.id.layout_view_qr_qr);
            holder.txtLot = (TextView) convertView.findViewById(R.id.layout_view_qr_status);
            holder.txtRemark = (TextView) convertView.findViewById(R.id.layout_view_qr_remark);
            holder.btnDelete = (ImageButton) convertView.findViewById(R.id.layout_view_qr_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is only adjusted inside AddQRCodeDataActivity; in other contexts the button
        // keeps whatever state the inflated or recycled row had.
        if (mContext instanceof AddQRCodeDataActivity) {
            holder.btnDelete.setVisibility(View.VISIBLE);
            // Cases: sync "N" with type "R" hides the button, sync "N" with any other type keeps
            // the VISIBLE set just above, and any sync value other than "N" hides it.
            if (data.getIsSync().equalsIgnoreCase("N")) {
                if (data.getQrType().equalsIgnoreCase("R")) {
                    holder.btnDelete.setVisibility(View.INVISIBLE);
                } else if (data.getIsSync().equalsIgnoreCase("Y")) {
                    holder.btnDelete.setVisibility(View.VISIBLE);
                }
            } else {
                holder.btnDelete.setVisibility(View.INVISIBLE);
            }
        }
        holder.txtQR.setText(data.getQrtxt());
        holder.txtRemark.setText(data.getRemark());
        holder.txtLot.setText(data.getLotRefNo());
        // The listener is reset on every bind, so a recycled row's button always acts on this
        // row's data and position.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "Are your sure want to delete this record.";
                // Nothing is deleted until the user confirms in the dialog.
                DialogUtils.getConfirmationDialog(
                        mContext,
                        R.string.str_farmer_land_details_en_title,
                        message,
                        "Delete",
                        "Cancel",
                        new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean isConfirmed) {
                                if (isConfirmed) {
                                    // The database row is matched by QR text together with market,
                                    // commodity and season.
                                    DatabaseUtils.deleteParticularQRData(mContext, data.getQrtxt(), data.getMarket(),
                                            data.getCommodity(), data.getSeason());
                                    // Removes by the position captured at bind time, then
                                    // notifyDataSetChanged makes the list rebind so later rows
                                    // shift up with fresh positions.
                                    listData.remove(position);
                                    notifyDataSetChanged();
                                    ((AddQRCodeDataActivity) mContext).handleUI(listData);
                                }
                            }
                        }).show();
            }
        });

        // Reapplied on each bind because a recycled row may have the other background: even
        // positions get the even selector, odd positions get the odd one.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.app_list_item_even_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
        }

        return convertView;
    }

    /**
     * Holds the row's views, cached in the row tag so getView can rebind without looking them up
     * again.
     */
    private class ViewHolder {
        private TextView txtQR;
        private TextView txtSrNo;
        private TextView txtLot;
        private TextView txtRemark;
        private ImageButton btnDelete;

    }

}

/*
 * Renders lot rejection entries as list rows, reusing the gate-entry row layout and caching its
 * text views in a ViewHolder stored as the row's tag. Each row shows the bag count, rejected
 * quantity, lot, commodity and a converted status. It also shows a farmer ID, taken either from
 * the entry or from a database lookup. Rows alternate between even and odd backgrounds.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

public class LotRejectionListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<ModelLotRejectionDetails> lotRejectionItems;

    public LotRejectionListAdapter(Context context, ArrayList<ModelLotRejectionDetails> lotRejections) {
        this.mContext = context;
        this.lotRejectionItems = lotRejections;
    }

    @Override
    public int getCount() {
        return lotRejectionItems.size();
    }

    @Override
    public ModelLotRejectionDetails getItem(int position) {
        return lotRejectionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not distinguish rows.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // getItem reads the list directly, so a position outside it throws.
        ModelLotRejectionDetails entry = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_gate_entry_list_item, null);

            holder.txtFarmerIDNo = convertView
                    .findViewById(R.id.layout_gate_entry_list_item_farmer_id);

            holder.txtqty = convertView
                    .findViewById(R.id.layout_gate_entry_list_item_qty);

            holder.txtLotID = convertView
                    .findViewById(R.id.layout_gate_entry_list_item_lot_id);

            holder.txtNoOfBags = convertView
                    .findViewById(R.id.layout_gate_entry_list_item_no_of_bags);

            holder.txtCommodity = convertView
                    .findViewById(R.id.layout_gate_entry_list_item_comm);
            holder.txtSMSStatus = convertView
                    .findViewById(R.id.layout_gate_entry_list_item_status);
            holder.txtQRStatus = convertView.findViewById(R.id.layout_gate_entry_list_item_qr_status);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The shared layout's QR status view is hidden on every row, whether new or recycled.
        holder.txtQRStatus.setVisibility(View.GONE);
        try {
            // Rejected bags are shown when nonzero, otherwise the total bag count. The
            // empty-string prefix makes the number text, since a bare int passed to setText would
            // be taken as a resource id.
            if(entry.getRejectedBags()==0){
                holder.txtNoOfBags.setText("" + entry.getNo_Bag());
            }else
                holder.txtNoOfBags.setText("" + entry.getRejectedBags());
        }catch(Exception e){

        }
        holder.txtqty
                .setText(entry.getRejectedQty());

        holder.txtLotID.setText(entry.getLotID());
        holder.txtCommodity.setText(entry.getCommodity());

        try {
            // If the status conversion throws, the row shows "REJECTED".
            String lotStatus = Utils.getLotConvertedStatus(entry.getStatus());
            holder.txtSMSStatus.setText(lotStatus);
        }catch (Exception e) {
            holder.txtSMSStatus.setText("REJECTED");
        }

        // The farmer ID is read from the database by ID number and type in three cases: the status
        // is null, the status is "SAVED" in any letter case, or the entry has no farmer ID.
        // Otherwise the entry's own farmer ID is shown. For example, status "Saved" still goes to
        // the database even when a farmer ID is present.
        if(entry.getStatus() !=null) {
            if (entry.getStatus().equalsIgnoreCase("SAVED")) {
                holder.txtFarmerIDNo
                        .setText(DatabaseUtils.getFarmerIDFromDB(mContext,entry.getIdNumber(), entry.getIdType()));
            }else {
                if(entry.getFarmerId() !=null) {
                    holder.txtFarmerIDNo
                            .setText(entry.getFarmerId());
                }else
                    holder.txtFarmerIDNo
                            .setText(DatabaseUtils.getFarmerIDFromDB(mContext,entry.getIdNumber(), entry.getIdType()));
            }
        }else
            holder.txtFarmerIDNo
                    .setText(DatabaseUtils.getFarmerIDFromDB(mContext,entry.getIdNumber(), entry.getIdType()));
        // Even positions get the even selector and odd positions the odd one, so row 3 uses the
        // odd background.
        if ((position % 2) == 0) {
            convertView.setBackgroundResource(R.drawable.app_list_item_even_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView txtFarmerIDNo;
        public TextView txtqty;
        public TextView txtLotID;
        public TextView txtNoOfBags;
        public TextView txtCommodity;
        public TextView txtSMSStatus;
        public TextView txtQRStatus;
    }
}

/*
 * Lists lot-wise dispatch entries. Each row shows the destination code and party name, the vehicle
 * number above the last modified date, the commodity, the DO quantity of the release order, the
 * status and the dispatched quantity. Every bind makes two database lookups: the destination name
 * by code and dispatch type, and the release order details by RO number. Rows alternate between
 * even and odd backgrounds.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchEntry;

import java.util.ArrayList;

public class ViewLotwiseDispatchListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<ModelLotwiseDispatchEntry> dispatchItems;

    public ViewLotwiseDispatchListAdapter(Context context, ArrayList<ModelLotwiseDispatchEntry> items) {
        mContext = context;
        dispatchItems = items;
    }

    @Override
    public int getCount() {
        // Unlike the other list adapters, there is no null check, so the list passed in must be
        // non-null.
        return dispatchItems.size();
    }

    @Override
    public ModelLotwiseDispatchEntry getItem(int position) {
        return dispatchItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter offers no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ModelLotwiseDispatchEntry item = dispatchItems.get(position);

        ViewHolder viewHolder = null;
        // The row is inflated once and its six text views are cached in a ViewHolder tag for
        // reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_view_dispatch_list_item, null);

            viewHolder.txtDispatchTo = (TextView) convertView.findViewById(R.id.layout_view_dispatch_list_item_dispatch_to);
            viewHolder.txtVehNo = (TextView) convertView.findViewById(R.id.layout_view_dispatch_list_item_veh_no);
            viewHolder.txtComm = (TextView) convertView.findViewById(R.id.layout_view_dispatch_list_item_comm);
            viewHolder.txtDoQty = (TextView) convertView.findViewById(R.id.layout_view_dispatch_list_item_do_qty);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.layout_view_dispatch_list_item_status);
            viewHolder.txtDispatchedQty = (TextView) convertView.findViewById(R.id.layout_view_dispatch_list_item_dispatch_qty);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This lookup runs on every bind, even when the entry already carries its own destination
        // name.
        String destinationName = DatabaseUtils.getDestinationNamefromCode(mContext, item.getDestinationCode(), item.getDispatchType());
        // A stored destination name wins, and the looked-up name is only a fallback. For example,
        // code "D01" with no stored name shows "D01 - " followed by the name found for that code
        // and dispatch type.
        String dispacthPartyName = (!TextUtils.isEmpty(item.getDestinationName())) ? item.getDestinationName() : destinationName;
        viewHolder.txtDispatchTo.setText(item.getDestinationCode() + " - " + dispacthPartyName);
        // The vehicle number and modified date share one view on two lines.
        viewHolder.txtVehNo.setText(item.getVehicleNumber() + "\n" + item.getModifiedDate());
        viewHolder.txtComm.setText(item.getCommodity());

        // The DO quantity is that of the release order the dispatch was made against.
        ModelDeliveryOrderHolder modelDeliveryOrderHolder = DatabaseUtils.getRODetailsfromDB(mContext, item.getRoNumber());
        try {
            viewHolder.txtDoQty.setText(String.valueOf(modelDeliveryOrderHolder.getDeliveryOrderQty()));
        } catch (Exception e) {
            // no release order: the DO quantity is blank
            viewHolder.txtDoQty.setText("");
        }

        viewHolder.txtStatus.setText(item.getStatus());
        // Concatenation with an empty string turns the quantity into text before it is shown.
        viewHolder.txtDispatchedQty.setText(item.getDispatchedQty() + "");
        // The background is set on every bind because a recycled row may have carried the other
        // parity.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.app_list_item_even_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
        }

        return convertView;
    }

    /**
     * Holds the row's six text views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView txtDispatchTo;
        public TextView txtVehNo;
        public TextView txtComm;
        public TextView txtDoQty;
        public TextView txtStatus;
        public TextView txtDispatchedQty;
    }
}

/*
 * Fills list rows with dispatch summary records, showing date, commodity, season, cumulative bags
 * and cumulative quantity as text. Each row's TextViews are looked up once and cached in a holder
 * stored in the row's tag, so a recycled row skips inflation and lookups. Rows alternate between
 * even and odd background drawables by position. A null list is treated as empty by getCount and
 * getItem.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchSummary;

import java.util.ArrayList;

public class ViewLotwiseDispatchSummaryAdapter extends BaseAdapter {

    private final ArrayList<ModelLotwiseDispatchSummary> dispatchList;
    private final Context mContext;

    public ViewLotwiseDispatchSummaryAdapter(ArrayList<ModelLotwiseDispatchSummary> dispatchList, Context context) {
        this.dispatchList = dispatchList;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list asks for no views.
        if (dispatchList != null)
            return dispatchList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (dispatchList != null) {
            // The position is passed straight to ArrayList.get, so an out-of-range value throws
            // rather than returning null.
            return dispatchList.get(position);
        } else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no null check here; with a null list getCount is 0, so this is reached only
        // when the list exists.
        final ModelLotwiseDispatchSummary dispatchSummary = dispatchList.get(position);
        ViewHolder holder = null;
        // A fresh row is inflated and its views cached in a holder; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.layout_dispatch_summary_list_item, null);
            holder.txtDate = (TextView) convertView.findViewById(R.id.layout_dispatch_summary_item_date);
            holder.txtCommodity = (TextView) convertView.findViewById(R.id.layout_dispatch_summary_item_comm);
            holder.txtSeason = (TextView) convertView.findViewById(R.id.layout_dispatch_summary_item_season);
            holder.txtDispatchedbags = (TextView) convertView.findViewById(R.id.layout_dispatch_summary_item_dispatched_bags);
            holder.txtDispatchedQty = (TextView) convertView.findViewById(R.id.layout_dispatch_summary_item_dispatched_qty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Appending "" turns each value into text, so a null getter result shows as the word null
        // and numbers show as their decimal form.
        holder.txtDate.setText((dispatchSummary.getCreatedDate() + ""));
        holder.txtCommodity.setText(dispatchSummary.getCommodity() + "");
        holder.txtSeason.setText(dispatchSummary.getSeason() + "");
        holder.txtDispatchedbags.setText(dispatchSummary.getCumulativeDispatchBag() + "");
        holder.txtDispatchedQty.setText(dispatchSummary.getCumulativeDispatchQuantity() + "");

        // Set on every bind because a recycled row may carry the other background. Positions 0, 2
        // and 4 get the even selector; 1, 3 and 5 get the odd one.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.app_list_item_even_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
        }
        return convertView;
    }

    /**
     * Caches the row's TextViews so getView can rebind them without calling findViewById again.
     */
    private class ViewHolder {
        public TextView txtDate;
        public TextView txtCommodity;
        public TextView txtSeason;
        public TextView txtDispatchedbags;
        public TextView txtDispatchedQty;
    }
}

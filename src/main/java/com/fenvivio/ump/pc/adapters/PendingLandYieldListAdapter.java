/*
 * Shows farmer land yield limits in a list, one row per record, with commodity, season, yield
 * limit and a status word. The same list is handed to ArrayAdapter, which supplies the row count,
 * while getView and getItem read it directly. Rows cache their text views in a ViewHolder kept as
 * the view's tag.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;

import java.util.ArrayList;

public class PendingLandYieldListAdapter extends ArrayAdapter<ModelFarmerLandYieldLimit> {

    private final Context mContext;
    private final ArrayList<ModelFarmerLandYieldLimit> listData;

    public PendingLandYieldListAdapter(Context context, ArrayList<ModelFarmerLandYieldLimit> data) {
        // Resource 0 is passed because getView inflates its own row layout and never uses the
        // adapter's default one.
        super(context, 0, data);
        this.mContext = context;
        this.listData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        ModelFarmerLandYieldLimit item = listData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_land_yield_list_item, null);

            holder.txtCommodity = convertView.findViewById(R.id.txt_commodity);

            holder.txtSeason = convertView.findViewById(R.id.txt_season);

            holder.txtYieldLimit = convertView
                    .findViewById(R.id.yield_limit);

            holder.txtStatus = convertView
                    .findViewById(R.id.txt_status);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtCommodity.setText(item.getCommodity());
        // The empty-string prefix turns the value into text; a bare int passed to setText would be
        // looked up as a string resource id.
        holder.txtSeason.setText(""+item.getSeasonId());

        holder.txtYieldLimit.setText(""+item.getYieldLimit());

        if ((position % 2) == 0) {
            convertView.setBackgroundResource(R.drawable.app_list_item_even_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
        }
        // Synced records read "COMPLETED" and all others read "SAVED".
        if(item.isSynced()){
            holder.txtStatus.setText("COMPLETED");
        }else {
            holder.txtStatus.setText("SAVED");
        }
        return convertView;
    }

    @Override
    public ModelFarmerLandYieldLimit getItem(int position) {
        ModelFarmerLandYieldLimit item = null;
        // Returns null only when the list itself is null; a position outside the list still
        // throws.
        if(listData != null) {
            item = listData.get(position);
        }
        return item;
    }



    private class ViewHolder {
        public TextView txtCommodity;
        public TextView txtSeason;
        public TextView txtYieldLimit;
        public TextView txtStatus;
    }
}

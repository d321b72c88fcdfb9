/*
 * Lists inventory entries with commodity, season id and quantity, using alternating even and odd
 * row backgrounds. A null list is treated as empty, so no rows are drawn.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.models.ModelInventory;

import java.util.ArrayList;

public class ViewInventoryListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<ModelInventory> inventories;

    public ViewInventoryListAdapter(Context context, ArrayList<ModelInventory> inventories) {
        mContext = context;
        this.inventories = inventories;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which keeps getView from being called on it.
        return (inventories != null) ? inventories.size() : 0;
    }

    @Override
    public ModelInventory getItem(int position) {
        return (inventories != null) ? inventories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter offers no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // There is no null check here, because getView only runs when getCount reported rows.
        final ModelInventory item = inventories.get(position);

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated once and its views are cached in a ViewHolder tag for reuse.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_view_inventory_list_item, null);

            viewHolder.txtCommodity = (TextView) convertView
                    .findViewById(R.id.layout_view_inventory_list_item_txt_comm);
            viewHolder.txtSeason = (TextView) convertView
                    .findViewById(R.id.layout_view_inventory_list_item_txt_season);
            viewHolder.txtQty = (TextView) convertView
                    .findViewById(R.id.layout_view_inventory_list_item_txt_qty);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtCommodity.setText(item.getCommodity());
        viewHolder.txtSeason.setText(item.getSeasonId());
        viewHolder.txtQty.setText(item.getQty());

        // The background is set on every bind because a recycled row may have carried the other
        // parity.
        if (position % 2 == 0) {
            convertView
                    .setBackgroundResource(R.drawable.app_list_item_even_selector);
        } else {
            convertView
                    .setBackgroundResource(R.drawable.app_list_item_odd_selector);
        }

        return convertView;
    }

    /**
     * Holds the row's three text views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView txtCommodity;
        public TextView txtSeason;
        public TextView txtQty;
    }
}

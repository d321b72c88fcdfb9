/*
 * Binds a list of bag-tracker records to rows that show commodity, available, used and damaged bag
 * counts. Rows alternate between even and odd background selectors. The constructor keeps a
 * reference to the list it is given, so rows show whatever that list holds when they are drawn.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.models.ModelBagTracker;

import java.util.ArrayList;

public class BagTrackerListAdapter extends BaseAdapter {

    private final ArrayList<ModelBagTracker> bagsList;
    private final Context mContext;

    public BagTrackerListAdapter(ArrayList<ModelBagTracker> bagsList, Context mContext) {

        this.bagsList = bagsList;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view shows nothing.
        return this.bagsList != null ? this.bagsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.bagsList != null ? this.bagsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        ModelBagTracker bt =this.bagsList.get(position);

        // A recycled row already carries its ViewHolder in its tag, so the child lookups run only
        // when a row is first inflated.
        if(convertView == null) {

            viewHolder = new ViewHolder();
            // The row is inflated without a parent, so the item root's layout params are not
            // resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_bag_tracker_list_item, null);
            viewHolder.txtCommodity = (TextView) convertView.findViewById(R.id.layout_bag_tracker_list_item_comm);
            viewHolder.txtAvailableBags = (TextView) convertView.findViewById(R.id.layout_bag_tracker_list_item_available_bags);
            viewHolder.txtUsedBags = (TextView) convertView.findViewById(R.id.layout_bag_tracker_list_item_used_bags);
            viewHolder.txtDamagedBags= (TextView) convertView.findViewById(R.id.layout_bag_tracker_list_item_damaged_bags);
            convertView.setTag(viewHolder);

        }
        else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Each value is concatenated with an empty string so that it becomes text whatever its
        // type, including a number.
        viewHolder.txtCommodity.setText(bt.getCommodity()+"");
        viewHolder.txtUsedBags.setText(bt.getUsedBags()+"");
        viewHolder.txtAvailableBags.setText(bt.getAvailableBags()+"");
        viewHolder.txtDamagedBags.setText(bt.getDamagedBags()+"");

        // The position's parity picks the background: position 4 gets the even selector and 5 the
        // odd one. It is set on every bind because a recycled row keeps its previous background.
        if(position%2 ==0)
        convertView.setBackgroundResource(R.drawable.app_list_item_even_selector);
       else
            convertView.setBackgroundResource(R.drawable.app_list_item_odd_selector);

        return convertView;
    }

    /**
     * Caches one row's four TextViews so that rebinding skips findViewById.
     */
    private class ViewHolder
    {
        public TextView txtCommodity,txtUsedBags,txtAvailableBags, txtDamagedBags;
    }
}

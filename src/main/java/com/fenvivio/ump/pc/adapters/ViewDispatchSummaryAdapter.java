/*
 * Lists dispatch summary rows, each showing date, commodity, season id, dispatched bags and
 * dispatched quantity. Row views are recycled through a ViewHolder kept in the view's tag, and
 * rows alternate between even and odd background selectors.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.models.ModelViewDispatchSummary;

import java.util.ArrayList;

public class ViewDispatchSummaryAdapter extends BaseAdapter {

	private final ArrayList<ModelViewDispatchSummary> dispatchList;
	private final Context mContext;
	
	
	/**
	 * Takes the list before the context.
	 */
	public ViewDispatchSummaryAdapter(ArrayList<ModelViewDispatchSummary> dispatchList,Context mContext) {
		this.dispatchList = dispatchList;
		this.mContext = mContext;
	}


	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks getView for no rows and getView needs no
		// null check of its own.
		if(dispatchList!= null){
			return dispatchList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(dispatchList!= null){
			return dispatchList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		View listItems = convertView;
		ModelViewDispatchSummary mViewDispatchSummary = dispatchList.get(position);
		// Child views are looked up only when a row is first inflated.
		if(listItems == null){
			mViewHolder = new ViewHolder();
			listItems = LayoutInflater.from(mContext).inflate(R.layout.layout_dispatch_summary_list_item, null);
			mViewHolder.txtDate = (TextView) listItems.findViewById(R.id.layout_dispatch_summary_item_date);
			mViewHolder.txtCommodity = (TextView) listItems.findViewById(R.id.layout_dispatch_summary_item_comm);
			mViewHolder.txtSeason = (TextView) listItems.findViewById(R.id.layout_dispatch_summary_item_season);
			mViewHolder.txtDispatchedbags = (TextView) listItems.findViewById(R.id.layout_dispatch_summary_item_dispatched_bags);
			mViewHolder.txtDispatchedQty = (TextView) listItems.findViewById(R.id.layout_dispatch_summary_item_dispatched_qty);
			listItems.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) listItems.getTag();
		}
		
		// Each value is prefixed with an empty string so it is set as text; a null value shows as
		// "null".
		mViewHolder.txtDate.setText(""+mViewDispatchSummary.getDate());
		mViewHolder.txtCommodity.setText(""+mViewDispatchSummary.getCommodity());
		mViewHolder.txtSeason.setText(""+mViewDispatchSummary.getSeasonId());
		mViewHolder.txtDispatchedbags.setText(""+mViewDispatchSummary.getDispatchedBags());
		mViewHolder.txtDispatchedQty.setText(""+mViewDispatchSummary.getDispatchedQty());

		if (position % 2 == 0) {
			listItems.setBackgroundResource(R.drawable.app_list_item_even_selector);
		} else {
			listItems.setBackgroundResource(R.drawable.app_list_item_odd_selector);
		}

		return listItems;
	}
	
	/**
	 * Caches the five text views of one row.
	 */
	private class ViewHolder{
		public TextView txtDate,txtCommodity,txtSeason, txtDispatchedbags,txtDispatchedQty;
	}

}

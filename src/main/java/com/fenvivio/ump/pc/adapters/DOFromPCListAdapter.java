/*
 * Shows dispatch orders as rows with dispatch id, a date, vehicle number, dispatched quantity,
 * warehouse code and status, with alternating row backgrounds. getView reads every field through
 * getItem, which indexes the list passed to the constructor. That list must be non-null, because
 * getCount calls size on it directly.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;

import java.util.ArrayList;

public class DOFromPCListAdapter extends BaseAdapter{
	
	private final ArrayList<ModelDOFromPCHolder> mItem;
	private final Context mContext;
	
	public DOFromPCListAdapter(Context context, ArrayList<ModelDOFromPCHolder> ROItem) {
		this.mContext=context;
		this.mItem = ROItem;
	}
	
	@Override

	public int getCount() {
		return mItem.size();
	}
	
	@Override
	public ModelDOFromPCHolder getItem(int position) {
		return mItem.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its six TextViews are looked up once. The holder is stored in
		// the row's tag so that recycled rows reuse it without further lookups.
		if(convertView==null){
			
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_view_do_from_pc_list_item, null);
			viewHolder.txtdispatchId = (TextView) convertView.findViewById(R.id.layout_view_do_from_pc_list_item_txt_dispatch_id);
			viewHolder.txtmddt = (TextView) convertView.findViewById(R.id.layout_view_do_from_pc_list_item_txt_mdt);
			viewHolder.txtVehicleNo = (TextView) convertView.findViewById(R.id.layout_view_do_from_pc_list_item_txt_veh_no);
			viewHolder.txtDispQty = (TextView) convertView.findViewById(R.id.layout_view_do_from_pc_list_item_txt_qty);
			viewHolder.txtWh = (TextView) convertView.findViewById(R.id.layout_view_do_from_pc_list_item_txt_warehouse);
			viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.layout_view_do_from_pc_list_item_txt_status);
			
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtdispatchId.setText(getItem(position).getDid());

		viewHolder.txtmddt.setText(getItem(position).getMdDate());
		viewHolder.txtVehicleNo.setText(getItem(position).getVehicleNo());
		// String.valueOf turns the quantity into text. If the quantity is an int, passing it
		// straight to setText would select the overload that reads it as a string resource id.
		viewHolder.txtDispQty.setText(String.valueOf(getItem(position).getDispatched_qty()));
		viewHolder.txtWh.setText(getItem(position).getWarehouseCode());
		viewHolder.txtStatus.setText(getItem(position).getStatus());
		
		// The background is set on every bind, even or odd by position, because a recycled row
		// still has the background from its earlier position.
		if(position%2==0){
			convertView.setBackgroundResource(R.drawable.app_list_item_even_selector);
		}else{
			convertView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's six TextViews, filled once when the row is inflated and reused on every
	 * later bind.
	 */
	private class ViewHolder{
		public TextView txtdispatchId,txtmddt,txtVehicleNo,txtDispQty, txtWh, txtStatus;
	}
}

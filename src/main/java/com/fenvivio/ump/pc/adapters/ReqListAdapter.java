/*
 * Binds requests, held as delivery order models, to list rows showing commodity, season, requested
 * quantity, status and created date. Row views are reused through a ViewHolder kept in each view's
 * tag.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;

import java.util.ArrayList;

public class ReqListAdapter extends BaseAdapter {
	private final Context mContext; 
	private final ArrayList<ModelDeliveryOrderHolder> ROItem;
	
	public ReqListAdapter(Context context,ArrayList<ModelDeliveryOrderHolder> pROItem) {
		this.mContext=context;
		this.ROItem=pROItem;
	}
	@Override
	public int getCount() {
		return ROItem.size();
	}

	@Override
	public ModelDeliveryOrderHolder getItem(int position) {
		return ROItem.get(position);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		final ModelDeliveryOrderHolder item = getItem(position);
		ViewHolder mHolder;

		View v;
		// Inflate and cache child lookups only when no recycled view is given; otherwise reuse the
		// holder from the tag.
		if (view == null) {
			mHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.layout_req_list_item, null);
			mHolder.txtCommodity=(TextView) v.findViewById(R.id.layout_ro_list_item_commodity);
			mHolder.txtSeasonId=(TextView) v.findViewById(R.id.layout_ro_list_item_season);
			mHolder.txtReqQty=(TextView) v.findViewById(R.id.layout_ro_list_item_req_qty);
			mHolder.txtStatus=(TextView) v.findViewById(R.id.layout_ro_list_item_status);
			mHolder.txtDispatchedQty=(TextView) v.findViewById(R.id.layout_ro_list_item_dispatched_qty);

			v.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
			v = view;
		}
		mHolder.txtCommodity.setText(item.getCommodity());
		mHolder.txtSeasonId.setText(item.getSeasonID());

		// -1 marks a missing requested quantity and leaves the field empty; any other value is
		// shown as its number.
		if(item.getRequestedQty()!=-1)
			mHolder.txtReqQty.setText(item.getRequestedQty()+"");
		else
			mHolder.txtReqQty.setText("");

		// ACKNOWLEDGED is matched ignoring case; every other status value is displayed as ISSUED.
		if(item.getStatus().equalsIgnoreCase("ACKNOWLEDGED"))
			mHolder.txtStatus.setText("ACKNOWLEDGED");
		else
			mHolder.txtStatus.setText("ISSUED");

		// The holder field named for dispatched quantity displays the created date in this row.
		mHolder.txtDispatchedQty.setText(item.getCreatedDate()+"");		
		
		// Stripes by position parity, reset on each bind since recycled views carry the old
		// background.
		if (position % 2 == 0) {
			v.setBackgroundResource(R.drawable.app_list_item_even_selector);
		} else {
			v.setBackgroundResource(R.drawable.app_list_item_odd_selector);
		}
		return v;
	}

	private class ViewHolder {
		public TextView txtCommodity;
		public TextView txtSeasonId;
		public TextView txtReqQty;
		public TextView txtStatus;
		public TextView txtDispatchedQty;
	}

}

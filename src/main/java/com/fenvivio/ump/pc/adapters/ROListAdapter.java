/*
 * Binds delivery orders to list rows, one order per row, showing warehouse, commodity with season,
 * order quantity, status, and dispatched and saved totals read from the local database for that
 * order. Row views are reused through a ViewHolder stored as the view's tag. A per-row image opens
 * a dispatch entry screen for the order while it still has undispatched quantity and is issued.
 * The result returns to the hosting ViewROActivity under RO_TO_DISPATCH_REQ.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.DispatchEntryActivity;
import com.fenvivio.ump.pc.activities.LotwiseDispatchEntryActivity;
import com.fenvivio.ump.pc.activities.ViewROActivity;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class ROListAdapter extends BaseAdapter {
	private final Context mContext; 
	/**
	 * Held by reference as passed in; getCount and getItem read it directly.
	 */
	private final ArrayList<ModelDeliveryOrderHolder> ROItem;
	
	public ROListAdapter(Context context,ArrayList<ModelDeliveryOrderHolder> pROItem) {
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
		// Every row reports id 0, so ids do not distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		final ModelDeliveryOrderHolder item = getItem(position);
		ViewHolder mHolder;
		final View v;
		// With no recycled view, inflate a row and cache its child lookups in a ViewHolder;
		// otherwise take the holder from the tag, so findViewById runs once per row view.
		if (view == null) {
			mHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			v = inflater.inflate(R.layout.layout_ro_list_item, null);
			mHolder.txtDispatchTo=(TextView) v.findViewById(R.id.layout_ro_list_item_dispatch_to);
			mHolder.txtCommodity=(TextView) v.findViewById(R.id.layout_ro_list_item_commodity);
			mHolder.txtROQty=(TextView) v.findViewById(R.id.layout_ro_list_item_ro_qty);
			mHolder.txtStatus=(TextView) v.findViewById(R.id.layout_ro_list_item_status);
			mHolder.txtDispatchedQty=(TextView) v.findViewById(R.id.layout_ro_list_item_dispatched_qty);
			mHolder.txtSavedQty=(TextView) v.findViewById(R.id.layout_ro_list_item_saved_qty);
			mHolder.imgCreateDispatch=(ImageView) v.findViewById(R.id.layout_ro_list_item_img_create_dispatch);
			v.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
			v = view;
		}
		mHolder.txtDispatchTo.setText(item.getWarehouseCode() +" - "+ item.getWarehouseName());
		String itemDisplayName="";

		if (!TextUtils.isEmpty(item.getSeasonID())) {
			// Example: commodity "WHEAT" and season "S1" give "WHEAT\n S1"; the underline runs
			// from index 5 to 9, covering the line break, the space and the season.
			itemDisplayName=item.getCommodity()+"\n" +" "+item.getSeasonID();
			SpannableString word = new SpannableString(itemDisplayName);
			word.setSpan(new UnderlineSpan(), item.getCommodity().length(),itemDisplayName.length(), 0);
			mHolder.txtCommodity.setText(word);
		} else {
			itemDisplayName=item.getCommodity();
			mHolder.txtCommodity.setText(itemDisplayName);
		}
		mHolder.txtROQty.setText(String.valueOf(item.getDeliveryOrderQty()));
		mHolder.txtStatus.setText(item.getStatus());

		// Both totals are queried on every bind, including rebinds of recycled rows.
		double totalDispatchedQty=DatabaseUtils.getDispatchedQtyForROFromDB(mContext,item.getDeliveryOrderId());
        double totalSavedQty = DatabaseUtils.getSavedQtyForROFromDB(mContext, item.getDeliveryOrderId());
		String displayTotalDispatchedQtyText="";

		try {
			// Three decimals in the default locale, e.g. 12.5 becomes "12.500"; on failure the
			// error is logged and the field stays blank.
			displayTotalDispatchedQtyText=String.format("%.3f", totalDispatchedQty);
		} catch (Exception e) {
			Logger.log(e);
		}
		mHolder.txtDispatchedQty.setText(displayTotalDispatchedQtyText);

		String displayTotalSavedQtyText="";
		try {
			displayTotalSavedQtyText=String.format("%.3f", totalSavedQty);
		} catch (Exception e) {
			Logger.log(e);
		}
		mHolder.txtSavedQty.setText(displayTotalSavedQtyText);

		// Shown only while dispatched plus saved is below the order quantity and status is ISSUED
		// in any case; e.g. order 100, dispatched 60, saved 30 gives 90 < 100, so visible.
		// INVISIBLE keeps the layout space.
		if ((totalDispatchedQty + totalSavedQty) < item.getDeliveryOrderQty() && getItem(position).getStatus().equalsIgnoreCase("ISSUED")) {
			mHolder.imgCreateDispatch.setVisibility(View.VISIBLE);
		}else{
			mHolder.imgCreateDispatch.setVisibility(View.INVISIBLE);
		}
		
		// Set on every bind so a recycled button refers to the order now in this row.
		mHolder.imgCreateDispatch.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent ;
				// The partial-dispatch preference selects the lot-wise screen, otherwise the plain
				// one. The order travels as the "obj" extra. The cast below requires this
				// adapter's context to be a ViewROActivity.
				if(new AppPreferences(mContext).getIsPartialDispatch()){
					intent=new Intent(mContext,LotwiseDispatchEntryActivity.class);
				}else{
					intent=new Intent(mContext,DispatchEntryActivity.class);
				}
				
				intent.putExtra("mode", "mode_rtd");
				intent.putExtra("obj", item);
				((ViewROActivity)mContext).startActivityForResult(intent, Constants.RequestCode.RO_TO_DISPATCH_REQ);
			}
		});
		
		// Background is reset on every bind because recycled views keep the previous stripe.
		if (position % 2 == 0) {
			v.setBackgroundResource(R.drawable.app_list_item_even_selector);
		} else {
			v.setBackgroundResource(R.drawable.app_list_item_odd_selector);
		}
		return v;
	}

	private class ViewHolder {
		public TextView txtDispatchTo;
		public TextView txtCommodity;
		public TextView txtROQty;
		public TextView txtStatus;
		public TextView txtDispatchedQty;
		public TextView txtSavedQty;
		public ImageView imgCreateDispatch;
	}
}

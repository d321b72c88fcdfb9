/*
 * Shows one row per dispatch entry, with destination, vehicle and date, commodity, delivery-order
 * quantity, status and dispatched quantity. Row views are recycled through a ViewHolder stored as
 * the view's tag. Each bind also queries DatabaseUtils twice, once for the destination name and
 * once for the release order's quantity. Rows alternate between even and odd background selectors.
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
import com.fenvivio.ump.pc.models.ModelDispatchEntry;

import java.util.ArrayList;

public class ViewDispatchListAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<ModelDispatchEntry> dispatchItems;

	public ViewDispatchListAdapter(Context context,
			ArrayList<ModelDispatchEntry> dispatchList) {
		this.mContext = context;
		this.dispatchItems = dispatchList;
	}

	@Override
	public int getCount() {
		// dispatchItems must not be null; there is no guard.
		return dispatchItems.size();
	}

	@Override
	public ModelDispatchEntry getItem(int position) {
		return dispatchItems.get(position);
	}

	/**
	 * Every row has id 0, so ids do not tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View listItems = convertView;

		ViewHolder mViewHolder = null;
		ModelDispatchEntry dispatchEntry = dispatchItems.get(position);

		// Only a freshly inflated row has its child views looked up; a recycled row gets them from
		// its tag.
		if (listItems == null) {
			mViewHolder = new ViewHolder();

			listItems = LayoutInflater.from(mContext).inflate(
					R.layout.layout_view_dispatch_list_item, null);

			mViewHolder.txtDispatchTo = (TextView) listItems
					.findViewById(R.id.layout_view_dispatch_list_item_dispatch_to);
			mViewHolder.txtVehNo = (TextView) listItems
					.findViewById(R.id.layout_view_dispatch_list_item_veh_no);
			mViewHolder.txtComm = (TextView) listItems
					.findViewById(R.id.layout_view_dispatch_list_item_comm);
			mViewHolder.txtDoQty = (TextView) listItems
					.findViewById(R.id.layout_view_dispatch_list_item_do_qty);
			mViewHolder.txtStatus = (TextView) listItems
					.findViewById(R.id.layout_view_dispatch_list_item_status);
			mViewHolder.txtDispatchedQty = (TextView) listItems
					.findViewById(R.id.layout_view_dispatch_list_item_dispatch_qty);

			listItems.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) listItems.getTag();
		}
		// The database name for the code and dispatch type is used only when the entry carries no
		// name of its own. With a name, the row reads the code, a dash and the name; with none,
		// just the code.
		String destinationName = DatabaseUtils.getDestinationNamefromCode(
				mContext, dispatchEntry.getDestinationCode(),
				dispatchEntry.getDispatchType());
		if (!TextUtils.isEmpty(dispatchEntry.getDestinationName())) {
			destinationName = dispatchEntry.getDestinationName();
		}

		if (destinationName == null || TextUtils.isEmpty(destinationName)) {
			mViewHolder.txtDispatchTo.setText(dispatchEntry
					.getDestinationCode());
		} else {
			mViewHolder.txtDispatchTo.setText(dispatchEntry
					.getDestinationCode() + " - " + destinationName);
		}

		// Shows the vehicle number and modification date on two lines.
		mViewHolder
				.txtVehNo.setText(dispatchEntry.getVehicleNumber() + "\n" + dispatchEntry.getModifiedDate());
		mViewHolder.txtComm.setText(dispatchEntry.getCommodity());
		try {
			// The DO quantity is that of the release order the dispatch was made against; without
			// one it is blank.
			ModelDeliveryOrderHolder mModelDeliveryOrderHolder = DatabaseUtils.getRODetailsfromDB(
					mContext, dispatchEntry.getRoNumber());
			mViewHolder.txtDoQty.setText(String.valueOf(mModelDeliveryOrderHolder
					.getDeliveryOrderQty()));
		} catch (Exception e) {
			mViewHolder.txtDoQty.setText("");
		}
		mViewHolder.txtStatus.setText(dispatchEntry.getStatus());
		// The empty-string prefix turns the quantity into text whatever its type.
		mViewHolder.txtDispatchedQty.setText("" + dispatchEntry.getDispatchedQty());

		if (position % 2 == 0) {
			listItems
					.setBackgroundResource(R.drawable.app_list_item_even_selector);
		} else {
			listItems
					.setBackgroundResource(R.drawable.app_list_item_odd_selector);
		}

		return listItems;
	}

	/**
	 * Caches the six text views of one row.
	 */
	private class ViewHolder {
		public TextView txtDispatchTo, txtVehNo, txtComm, txtDoQty, txtStatus,
				txtDispatchedQty;
	}

}

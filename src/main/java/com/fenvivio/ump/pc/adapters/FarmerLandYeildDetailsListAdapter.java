/*
 * Renders ModelFarmerLandYieldLimit rows showing commodity, yield limit and a COMPLETED or SAVED
 * label taken from the sync flag, and reuses row views through a ViewHolder. The delete button
 * (after confirmation) and the edit button pass the item and its position to
 * FarmerLandLimitActivity. Because the context is cast to that activity when a button is pressed,
 * the adapter has to be created with that activity as its context.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerLandLimitActivity;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.models.ModelFarmerLandYieldLimit;
import com.fenvivio.ump.pc.utils.DialogUtils;

import java.util.ArrayList;

public class FarmerLandYeildDetailsListAdapter extends ArrayAdapter<ModelFarmerLandYieldLimit> {

    private final Context mContext;
    private final ArrayList<ModelFarmerLandYieldLimit> listData;

    public FarmerLandYeildDetailsListAdapter(Context context,
                                             ArrayList<ModelFarmerLandYieldLimit> objects) {
        super(context, 0, objects);
        mContext = context;
        listData = objects;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final ViewHolder viewHolder;
        final ModelFarmerLandYieldLimit item = listData.get(position);
        // A row is inflated only when no recycled view is offered; otherwise the ViewHolder is
        // read back from the view's tag.
        if (rowView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowView = inflater.inflate(R.layout.layout_farmer_additional_info_land_limit_details_list_item, null);

            viewHolder.txtCommodity = (TextView) rowView.findViewById(
                    R.id.layout_farmer_additional_info_land_limit_details_list_item_txt_com);
            viewHolder.txtLandLimit = (TextView) rowView.findViewById(
                    R.id.layout_farmer_additional_info_land_limit_details_list_item_txt_limit);

            viewHolder.txtStatus = (TextView) rowView.findViewById(R.id.layout_farmer_additional_info_land_limit_details_list_item_txt_land_status);
            viewHolder.btnDelete = (ImageButton) rowView.findViewById(
                    R.id.layout_farmer_additional_info_land_limit_details_list_item_btn_delete);
            viewHolder.btnEdit = (ImageButton) rowView.findViewById(
                    R.id.layout_farmer_additional_info_land_limit_details_list_item_btn_edit);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        viewHolder.txtCommodity.setText(item.getCommodity());
        // Concatenating with "" turns the limit into text, so a numeric value is not taken by
        // setText as a string resource ID.
        viewHolder.txtLandLimit.setText(""+item.getYieldLimit());

        // Only the sync flag matters here: synced rows show COMPLETED and all others show SAVED.
        if (item.isSynced()) {
            viewHolder.txtStatus.setText("COMPLETED");
        } else {
            viewHolder.txtStatus.setText("SAVED");
        }

        // Even and odd positions get different selectors, giving the list alternating row
        // backgrounds.
        if (position % 2 == 0) {
            rowView.setBackgroundResource(R.drawable.app_list_item_even_selector);
        } else {
            rowView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
        }

        // Listeners are set again on every bind so a recycled row acts on its current item and
        // position.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getConfirmationDialog(
                        mContext,
                        R.string.str_farmer_yeild_details_en_title,"Are your sure want to delete this record.",
                        "Delete","Cancel", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmationStatus) {
                                // The activity deletes the record only when the user confirms.
                                if(confirmationStatus){
                                    ((FarmerLandLimitActivity) mContext)
                                            .performDeleteLandDetail(item, position);
                                }
                            }
                        }).show();

            }
        });

        // Edit needs no confirmation and passes the item and its position straight to the
        // activity.
        viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FarmerLandLimitActivity) mContext)
                        .performEditFromDialog(item, position);
            }
        });

        return rowView;
    }

    @Override
    public ModelFarmerLandYieldLimit getItem(int position) {
        // Returns null only when the adapter was built with a null list.
        if (listData != null) {
            return listData.get(position);
        }
        return null;
    }

    private class ViewHolder {
        public TextView txtCommodity;
        public TextView txtLandLimit;
        public TextView txtStatus;

        public ImageButton btnDelete;
        public ImageButton btnEdit;
    }
}

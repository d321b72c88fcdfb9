/*
 * Renders each ModelLandDetails as a row showing survey number, area, land type and a sync status
 * label, and reuses row views through a ViewHolder. The delete and edit buttons call back into
 * FarmerLandDetailsActivity with the item and its position; delete asks for confirmation first.
 * The host context decides which buttons appear: inside that activity, editing depends on the
 * e-crop flags, while elsewhere delete is hidden and edit depends on the pending-screen flag. The
 * list passed in is also the list that getView and getItem index.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerLandDetailsActivity;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;

import java.util.ArrayList;

public class FarmerLandDetailsListAdapter extends ArrayAdapter<ModelLandDetails> {

    private final Context mContext;
    private final ArrayList<ModelLandDetails> listData;

    public FarmerLandDetailsListAdapter(Context context,
                                        ArrayList<ModelLandDetails> objects) {
        super(context, 0, objects);
        mContext = context;
        listData = objects;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final ViewHolder viewHolder;
        final ModelLandDetails item = listData.get(position);
        new AppPreferences(mContext);

        // A row is inflated only when no recycled view is offered; its ViewHolder is stored as the
        // view's tag for later reuse.
        if (rowView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowView = inflater.inflate(R.layout.layout_farmer_additional_info_land_details_list_item, null);

            viewHolder.txtSurveyNo = (TextView) rowView.findViewById(
                    R.id.layout_farmer_additional_info_land_details_list_item_txt_srvy_no);
            viewHolder.txtLandAcre = (TextView) rowView.findViewById(
                    R.id.layout_farmer_additional_info_land_details_list_item_txt_land_acr);

            viewHolder.txtLandType = (TextView) rowView.findViewById(
                    R.id.layout_farmer_additional_info_land_details_list_item_txt_land_type);
            viewHolder.txtStatus = (TextView) rowView.findViewById(
                    R.id.layout_farmer_additional_info_land_details_list_item_txt_land_status);

            viewHolder.btnDelete = (ImageButton) rowView.findViewById(
                    R.id.layout_farmer_additional_info_land_details_list_item_btn_delete);
            viewHolder.btnEdit = (ImageButton) rowView.findViewById(
                    R.id.layout_farmer_additional_info_land_details_list_item_btn_edit);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        viewHolder.txtSurveyNo.setText(item.getSurveyNo());
        // Concatenating with "" turns the value into text, so a numeric area is not taken by
        // setText as a string resource ID.
        viewHolder.txtLandAcre.setText(""+item.getArea());
        viewHolder.txtLandType.setText(""+item.getLandType());

        if (position % 2 == 0) {
            rowView.setBackgroundResource(R.drawable.app_list_item_even_selector);
        } else {
            rowView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
        }

        // A new DecimalFilter with setDigits(3) is attached to the acre view on every bind.
        DecimalFilter inputFilterLandAcre = new DecimalFilter();
        inputFilterLandAcre.setDigits(3);
        viewHolder.txtLandAcre.setFilters(new InputFilter[] { inputFilterLandAcre });


        // Listeners are set again on every bind so a recycled row acts on its current item and
        // position, not the one it showed before.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getConfirmationDialog(
                        mContext,
                        R.string.str_farmer_land_details_en_title,"Are your sure want to delete this record.",
                        "Delete","Cancel", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean confirmationStatus) {
                                // The delete runs only when the user confirms; cancelling does
                                // nothing.
                                if(confirmationStatus){
                                    ((FarmerLandDetailsActivity) mContext)
                                            .performDeleteLandDetail(item, position);
                                }
                            }
                        }).show();
            }
        });

        viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FarmerLandDetailsActivity) mContext)
                        .performEditFromDialog(item, position);
            }
        });

        // In FarmerLandDetailsActivity, e-crop rows can be edited only when they are normal land;
        // non-e-crop rows can always be edited.
        if(mContext instanceof FarmerLandDetailsActivity ){
            // Non-e-crop rows and e-crop normal-land rows show the edit button; other e-crop rows
            // hide it.
            if(!item.isE_crop() || item.isE_crop_normal_land()){
                viewHolder.btnEdit.setVisibility(View.VISIBLE);
            }else if(item.isE_crop() && !item.isE_crop_normal_land()){
                viewHolder.btnEdit.setVisibility(View.GONE);
            }
        }else{
            // INVISIBLE keeps the delete button's space in the row, unlike GONE.
            viewHolder.btnDelete.setVisibility(View.INVISIBLE);
            // The pending-screen flag is stored as text and compared case-insensitively with
            // "true"; a match hides editing.
            if(item.getComeFromPendingScreeng().equalsIgnoreCase("true")) {
                viewHolder.btnEdit.setVisibility(View.GONE);
            }else{
                viewHolder.btnEdit.setVisibility(View.VISIBLE);
            }
        }

        // Synced rows show PENDING or COMPLETED according to the pending flag; every unsynced row
        // shows SAVED, whether or not it was modified.
        if (item.isSynced()) {

            if (item.getPendingStatus()) {
                viewHolder.txtStatus.setText("PENDING");
            } else {
                viewHolder.txtStatus.setText("COMPLETED");
            }

        } else if(item.getIsSyncedAndModified()){
            viewHolder.txtStatus.setText("SAVED");
        }else{
            viewHolder.txtStatus.setText("SAVED");
        }

        return rowView;
    }

    @Override
    public ModelLandDetails getItem(int position) {
        // Returns null only when the adapter was built with a null list.
        if (listData != null) {
            return listData.get(position);
        }
        return null;
    }

    /**
     * Caches the row's child views so they are not looked up again on each bind.
     */
    private class ViewHolder {
        public TextView txtSurveyNo;
        public TextView txtLandAcre;
        public TextView txtLandType;
        public TextView txtStatus;

        public ImageButton btnDelete;
        public ImageButton btnEdit;
    }
}

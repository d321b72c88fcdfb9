/*
 * Lists registered farmers with first name, TAC id, mobile number and a status, using alternating
 * row backgrounds. The status is looked up in the database on every bind, keyed by the farmer's id
 * proof type, id proof number and TAC id.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;

import java.util.ArrayList;

public class ViewFarmersListAdapter extends ArrayAdapter<ModelFarmerRegistration> {

    private final Context mContext;
    private final ArrayList<ModelFarmerRegistration> listData;

    public ViewFarmersListAdapter(Context context, ArrayList<ModelFarmerRegistration> listData) {
        // Layout resource 0 is passed because getView inflates its own layout. The base
        // ArrayAdapter holds the same list, so it supplies the count and items.
        super(context, 0, listData);
        this.mContext = context;
        this.listData = listData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ModelFarmerRegistration item = listData.get(position);

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_view_farmers_list_item, null);

            viewHolder.txtFirstName = (TextView) convertView.findViewById(R.id.layout_view_farmer_list_item_txt_fname);
            viewHolder.txtTacId = (TextView) convertView.findViewById(R.id.layout_view_farmer_list_item_txt_reg_id);
            viewHolder.txtMobNo = (TextView) convertView.findViewById(R.id.layout_view_farmer_list_item_txt_mob_no);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.layout_view_farmer_list_item_txt_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtFirstName.setText(item.getFirstName());
        // An empty TAC id is shown as a single space.
        if (!TextUtils.isEmpty(item.getFarmerTacId())) {
            viewHolder.txtTacId.setText(item.getFarmerTacId());
        } else {
            viewHolder.txtTacId.setText(" ");
        }

        viewHolder.txtMobNo.setText(item.getMobileNumber());
        // This runs a database query on every bind. When the TAC id is empty it passes a single
        // space, the same value the row displays.
        viewHolder.txtStatus.setText(DatabaseUtils.getStatusForEachFarmer(mContext, item.getIdProofType(),
                item.getIdProofNumber(), (!TextUtils.isEmpty(item.getFarmerTacId()) ? item.getFarmerTacId() : " ")));

        // The background is set on every bind because a recycled row may come from a position of
        // the other parity.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.app_list_item_even_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
        }

        return convertView;
    }

    /**
     * Caches the row's text views in its tag so that recycling skips findViewById.
     */
    private class ViewHolder {
        private TextView txtFirstName;
        private TextView txtTacId;
        private TextView txtMobNo;
        private TextView txtStatus;
    }
}

/*
 * Lists gate-entry lots (ModelLot) with farmer ID, quantity, lot ID, bag count, commodity, a
 * status and a QR status flag. For SAVED lots, the farmer ID is looked up in the database from the
 * document number and type on each bind and the status is plain text. Other statuses are
 * underlined, and tapping them opens a dialog with the lot's remark. Rows are recycled through a
 * ViewHolder, and every bind sets each text, colour and status listener so that nothing carries
 * over from the lot a row showed before.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

public class GateEntryListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<ModelLot> gateEntryItems;
    private final AppPreferences appPreferences;

    public GateEntryListAdapter(Context context, ArrayList<ModelLot> items) {
        mContext = context;
        gateEntryItems = items;
        appPreferences = new AppPreferences(mContext);
    }

    @Override
    public int getCount() {
        return gateEntryItems.size();
    }

    @Override
    public ModelLot getItem(int position) {
        return gateEntryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        final ModelLot item = getItem(position);

        // A row is inflated only when no recycled view is offered; its ViewHolder is stored as the
        // view's tag.
        if (rowView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowView = inflater.inflate(R.layout.layout_gate_entry_list_item,
                    null);

            viewHolder.txtFarmerIDNo = (TextView) rowView.findViewById(R.id.layout_gate_entry_list_item_farmer_id);
            viewHolder.txtqty = (TextView) rowView.findViewById(R.id.layout_gate_entry_list_item_qty);
            viewHolder.txtLotID = (TextView) rowView.findViewById(R.id.layout_gate_entry_list_item_lot_id);
            viewHolder.txtNoOfBags = (TextView) rowView.findViewById(R.id.layout_gate_entry_list_item_no_of_bags);
            viewHolder.txtCommodity = (TextView) rowView.findViewById(R.id.layout_gate_entry_list_item_comm);
            viewHolder.txtSMSStatus = (TextView) rowView.findViewById(R.id.layout_gate_entry_list_item_status);
            viewHolder.txtQRStatus = (TextView) rowView.findViewById(R.id.layout_gate_entry_list_item_qr_status);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // getStatus is expected to be non-null here, because equalsIgnoreCase is called on it
        // directly.
        if(item.getStatus().equalsIgnoreCase("SAVED")){
            // SAVED lots show the farmer ID stored in the database for the lot's document number
            // and type, instead of the lot's own farmer ID field.
            String farmerSchemeId = DatabaseUtils.getFarmerIDFromDB(mContext,item.getDocNo(),item.getDocType());
            viewHolder.txtFarmerIDNo.setText(farmerSchemeId);
        }else{
            viewHolder.txtFarmerIDNo.setText(item.getFarmerId());
        }
        viewHolder.txtqty.setText(item.getTotalQty());
        // A null lot ID clears the view, so a recycled row does not show the previous lot's ID.
        if(item.getLotId()!=null) {
            String lotId = item.getLotId();
            // show the bracketed part of the lot id on its own line
            if (lotId.contains("(")){
                // For example, "L123(A)" splits into "L123" and "A)", and the view shows "L123"
                // with "(A)" on the next line.
                String[] l_LotArray = lotId.split("\\(");
                String l_FirstLotId = l_LotArray[0];
                String l_LotId = l_FirstLotId+"\n"+"("+l_LotArray[1];
                viewHolder.txtLotID.setText(l_LotId);
            }else{
                viewHolder.txtLotID.setText(""+item.getLotId());
            }
        } else {
            viewHolder.txtLotID.setText("");
        }
        // Concatenating with "" turns the bag count into text, so a numeric value is not taken by
        // setText as a string resource ID.
        viewHolder.txtNoOfBags.setText(""+item.getNo_Bags());
        viewHolder.txtCommodity.setText(item.getCommodity());
        if(item.getStatus().equalsIgnoreCase("SAVED")){
            viewHolder.txtSMSStatus.setText(Utils.getLotConvertedStatus(item.getStatus()));
            // Clears any listener a recycled row kept from a non-SAVED lot, so plain statuses
            // cannot be tapped.
            viewHolder.txtSMSStatus.setOnClickListener(null);
        } else {
            // The underline marks the status as tappable; its listener shows the lot's remark.
            viewHolder.txtSMSStatus.setText(Html.fromHtml("<u>" + Utils.getLotConvertedStatus(item.getStatus()) + "</u>"));
            viewHolder.txtSMSStatus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String remark;
                    // A null or empty remark is shown as "No Remark".
                    if(TextUtils.isEmpty(item.getRemark())){
                        remark = "No Remark";
                    }else{
                        remark = item.getRemark();
                    }
                    DialogUtils.getSimpleDialog(mContext, "Remark", remark).show();
                }
            });
        }

        // TextUtils.isEmpty is true for null, so inside this branch the flag is never null. "N" is
        // shown in red, "Y" in dark green, any other value in the default row colour, and an empty
        // or missing flag shows "NA".
        if (!TextUtils.isEmpty(item.getQrStatusFlag())){
            if (item.getQrStatusFlag()!=null && item.getQrStatusFlag().equalsIgnoreCase("N")){
                viewHolder.txtQRStatus.setText(item.getQrStatusFlag());
                viewHolder.txtQRStatus.setTextColor(mContext.getColor(R.color.red));
            }else if(item.getQrStatusFlag()!=null && item.getQrStatusFlag().equalsIgnoreCase("Y")){
                viewHolder.txtQRStatus.setText(item.getQrStatusFlag());
                viewHolder.txtQRStatus.setTextColor(mContext.getColor(R.color.darkgreen));
            }else{
                viewHolder.txtQRStatus.setTextColor(mContext.getColor(R.color.app_row_text_color));
                viewHolder.txtQRStatus.setText(item.getQrStatusFlag());
            }
        }else{
            viewHolder.txtQRStatus.setText("NA");
            viewHolder.txtQRStatus.setTextColor(mContext.getColor(R.color.app_row_text_color));
        }

        // Even and odd positions get different selectors, giving the list alternating row
        // backgrounds.
        if (position % 2 == 0) {
            rowView.setBackgroundResource(R.drawable.app_list_item_even_selector);
        } else {
            rowView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
        }

        return rowView;
    }

    /**
     * Caches the row's child views so they are not looked up again on each bind.
     */
    private class ViewHolder {
        public TextView txtFarmerIDNo;
        public TextView txtqty;
        public TextView txtLotID;
        public TextView txtNoOfBags;
        public TextView txtCommodity;
        public TextView txtSMSStatus;
        public TextView txtQRStatus;
    }
}

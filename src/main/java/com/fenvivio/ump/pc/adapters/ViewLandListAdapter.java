/*
 * Binds land detail entries into folding cells. Each cell has a summary title (farmer id, owner,
 * survey number, area) and a detail part with editable-looking fields. District and taluka codes
 * are turned into names through database lookups that use the state code from AppPreferences. The
 * row's checkbox writes its state back into the entry, so rebinding restores it. A tap on either
 * the title or the content toggles the cell and flips that position's membership in
 * unfoldedIndexes.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.foldcell.FoldingCell;
import com.fenvivio.ump.pc.models.ModelLandDetails;

import java.util.HashSet;
import java.util.List;

public class ViewLandListAdapter extends RecyclerView.Adapter<ViewLandListAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<ModelLandDetails> ModelLandDetailsList;
    private final AppPreferences preferences;
    /**
     * Positions recorded as unfolded. registerToggle adds a position on one tap and removes it on
     * the next.
     */
    private final HashSet<Integer> unfoldedIndexes = new HashSet<>();

    public ViewLandListAdapter(Context context, List<ModelLandDetails> landDetailsList) {
        ModelLandDetailsList = landDetailsList;
        mContext = context;
        // Created once and read on every bind for the state code the district and taluka lookups
        // need.
        preferences = new AppPreferences(mContext);
    }

    /**
     * Looks up every child view once when the holder is created, so onBindViewHolder only sets
     * values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final FoldingCell fc;

        private final CheckBox checkbox_id1;
        private CheckBox checkbox_id;

        private final TextView item_farmer_id;
        private final TextView item_owner_name;
        private final TextView item_survey_no;
        private final TextView item_area;

        private final EditText edt_farmer_id;
        private final EditText edt_owner_name;
        private final TextView edt_survery_no;
        private final EditText edt_area;
        private final EditText edt_commodity;
        private final EditText edt_district;
        private final EditText edt_taluka;
        private final EditText edt_khata_no1;

        private final LinearLayout linear_cell_title;
        private final LinearLayout linear_cell_content;

        public MyViewHolder(View view) {
            super(view);
            fc = view.findViewById(R.id.folding_cell);

            checkbox_id1 = view.findViewById(R.id.checkbox_id1);

            item_farmer_id = view.findViewById(R.id.item_farmer_id);
            item_owner_name = view.findViewById(R.id.item_owner_name);
            item_survey_no = view.findViewById(R.id.item_survey_no);
            item_area = view.findViewById(R.id.item_area);

            edt_farmer_id = view.findViewById(R.id.edt_farmer_id);
            edt_owner_name = view.findViewById(R.id.edt_owner_name);
            edt_survery_no = view.findViewById(R.id.edt_survery_no);
            // Marks the view selected, which a TextView needs for marquee scrolling when its
            // layout sets that ellipsize mode.
            edt_survery_no.setSelected(true);
            edt_area = view.findViewById(R.id.edt_area);
            edt_commodity = view.findViewById(R.id.edt_commodity);
            edt_district = view.findViewById(R.id.edt_district);
            edt_taluka = view.findViewById(R.id.edt_taluka);
            edt_khata_no1 = view.findViewById(R.id.edt_khata_no1);


            // The title and content containers are the tap targets that fold and unfold the cell.
            linear_cell_title = view.findViewById(R.id.linear_cell_title);
            linear_cell_content = view.findViewById(R.id.linear_cell_content);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the item the RecyclerView's layout
        // params; RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_land_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The entry is final so the checkbox listener below can write into it after this bind
        // returns.
        final ModelLandDetails entry = ModelLandDetailsList.get(position);



        // Each field is written when non-empty and cleared otherwise, so a recycled holder does
        // not keep the previous entry's text.
        if (!TextUtils.isEmpty(entry.getFarmerId())) {
            holder.item_farmer_id.setText(entry.getFarmerId());
            holder.edt_farmer_id.setText(entry.getFarmerId());
        } else {
            holder.item_farmer_id.setText("");
            holder.edt_farmer_id.setText("");
        }
        if (!TextUtils.isEmpty(entry.getOwnerName())) {
            holder.item_owner_name.setText(entry.getOwnerName());
            holder.edt_owner_name.setText(entry.getOwnerName());
        } else {
            holder.item_owner_name.setText("");
            holder.edt_owner_name.setText("");
        }
        if (!TextUtils.isEmpty(entry.getSurveyNo())) {
            holder.item_survey_no.setText(entry.getSurveyNo());
            holder.edt_survery_no.setText(entry.getSurveyNo());
        } else {
            holder.item_survey_no.setText("");
            holder.edt_survery_no.setText("");
        }
        // Concatenation never yields an empty string (a null area becomes "null"), so this test
        // always passes and the area fields are rewritten on every bind.
        if (!TextUtils.isEmpty(""+entry.getArea())) {
            holder.item_area.setText(""+entry.getArea());
            holder.edt_area.setText(""+entry.getArea());
        }
        if (!TextUtils.isEmpty(entry.getCommodity())) {
            holder.edt_commodity.setText(entry.getCommodity());
        } else {
            holder.edt_commodity.setText("");
        }
        if (!TextUtils.isEmpty(entry.getDistrict())) {
            // The district code is translated into a name within the current state.
            holder.edt_district.setText(DatabaseUtils.getDistrictNameFromDistrictCode(mContext,preferences.getStateCode(),entry.getDistrict()));
        } else {
            holder.edt_district.setText("");
        }
        if (!TextUtils.isEmpty(entry.getTaluka())) {
            // A taluka code is resolved within both the state and the entry's district code, so
            // both are passed.
            holder.edt_taluka.setText(DatabaseUtils.getTalukaNameByCode(mContext,preferences.getStateCode(),entry.getDistrict(),entry.getTaluka()));
        } else {
            holder.edt_taluka.setText("");
        }
        if (!TextUtils.isEmpty(entry.getKhatano())) {
            holder.edt_khata_no1.setText(entry.getKhatano());
        } else {
            holder.edt_khata_no1.setText("");
        }

        holder.checkbox_id1.setOnCheckedChangeListener(null);
        holder.checkbox_id1.setChecked(entry.getIsChecked());
        // Set after setChecked so restoring the state on bind does not fire the new listener; a
        // recycled holder's old listener is cleared first so it cannot write to the previous entry.
        holder.checkbox_id1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state is stored on the model, which is what the setChecked call reads when
                // the row is bound again.
                entry.setIsChecked(isChecked);

            }
        });



        // The position is captured at bind time, and the same toggle is wired to both the title
        // and the content.
        holder.linear_cell_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.fc.toggle(true);


                registerToggle(position);
            }
        });
        holder.linear_cell_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.fc.toggle(true);
                registerToggle(position);
            }
        });


    }

    /**
     * Flips membership. For example, the first tap on position 3 adds it, and the second tap
     * removes it.
     */
    private void registerToggle(int position) {
        if (unfoldedIndexes.contains(position))
            registerFold(position);
        else
            registerUnfold(position);
    }

    private void registerUnfold(int position) {
        unfoldedIndexes.add(position);

    }

    private void registerFold(int position) {

        unfoldedIndexes.remove(position);
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return ModelLandDetailsList.size();
    }
}

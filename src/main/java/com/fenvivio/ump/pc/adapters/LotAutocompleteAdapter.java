/*
 * Supplies autocomplete suggestions of dispatch lot numbers, drawn from the list given at
 * construction. When the user types, performFiltering runs off the UI thread and builds the
 * matching lots and their lot numbers as a pair of parallel lists. publishResults then stores both
 * lists in fields and notifies observers. The overridden notifyDataSetChanged copies the display
 * list's length into size, which getCount reports. getView and getSuggestionList read the stored
 * lot list, and getItem reads the stored display list.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDispatchLot;

import java.util.ArrayList;

public class LotAutocompleteAdapter extends ArrayAdapter<String>
        implements Filterable {

    private final Context mContext;

    /**
     * Row count reported by getCount, taken from the display list's length in
     * notifyDataSetChanged. It stays 0 before any filter pass has published.
     */
    private int size = 0;
    /**
     * Filtered lot numbers for display, index-aligned with l_ModelLots.
     */
    private ArrayList<String> displayLots;
    private ArrayList<ModelDispatchLot> l_ModelLots;
    ArrayList<ModelDispatchLot> mLotList = null;
    /**
     * Display list from the last published pass. Its size decides whether observers are told the
     * data changed or was invalidated.
     */
    private ArrayList<String> Actresults;

    public LotAutocompleteAdapter(Context context, ArrayList<ModelDispatchLot> lotList) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        mContext = context;
        mLotList = lotList;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public String getItem(int position) {
        // Returns an empty string when no pass has published yet. It also returns an empty string,
        // after logging, when the position is out of range.
        try {
            String item = "";

            if(displayLots !=null) {
                item = displayLots.get(position);
            }
            return item;
        }catch (Exception e) {
            Logger.log(e);
            return "";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A fresh row is inflated on every call rather than reusing convertView. Its text
            // comes from the lot list at the same position. Any failure, such as a missing lot
            // list, falls back to ArrayAdapter's own row.
            View view = LayoutInflater.from(mContext).inflate(
                    android.R.layout.simple_dropdown_item_1line, null);

            ModelDispatchLot modelLot = l_ModelLots.get(position);

            TextView lblName = view.findViewById(android.R.id.text1);
            lblName.setText(modelLot.getLot_no());

            if ((position % 2) == 0) {
                view.setBackgroundResource(R.drawable.app_list_item_even_selector);
            }
            else {
                view.setBackgroundResource(R.drawable.app_list_item_odd_selector);
            }
            return view;
        }catch (Exception e) {
            return super.getView(position, convertView, parent);
        }
    }

    @Override
    public Filter getFilter() {
        synchronized(this) {
            return new Filter() {

                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    Pair<ArrayList<ModelDispatchLot>, ArrayList<String>> pass =
                            (Pair<ArrayList<ModelDispatchLot>, ArrayList<String>>) results.values;
                    // An empty query publishes a null lot list, so the previous lot list is kept
                    // while the display list becomes empty. getSuggestionList therefore still
                    // returns the matches of the last non-empty query.
                    if (pass != null) {
                        if (pass.first != null) {
                            l_ModelLots = pass.first;
                        }
                        displayLots = pass.second;
                    }
                    Actresults = pass != null ? pass.second : null;

                    try{
                        if (Actresults != null && Actresults.size() > 0) {
                            notifyDataSetChanged();
                        } else {
                            notifyDataSetInvalidated();
                        }


                    }catch (Exception e) {
                        notifyDataSetInvalidated();
                    }

                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults Fresults = new FilterResults();
                    // These locals shadow the fields, so the worker thread builds new lists
                    // without touching what the UI thread reads. The fields change only in
                    // publishResults.
                    ArrayList<ModelDispatchLot> l_ModelLots = null;
                    ArrayList<String> displayLots = null;

                    synchronized(Fresults){
                        if (!TextUtils.isEmpty(constraint)) {

                            // Both lists are rebuilt on each pass and published together;
                            // getSuggestionList returns the list from the latest published pass.
                            l_ModelLots = new ArrayList<>();

                            if (mLotList != null) {

                                for (final ModelDispatchLot lot : mLotList) {
                                    // Only the constraint is upper-cased. Typing "ab1" matches a
                                    // lot number containing "AB1" but not one containing "ab1".
                                    if (lot.getLot_no().contains(constraint.toString().toUpperCase())) {
                                        l_ModelLots.add(lot);
                                    }
                                }
                            }

                            if (l_ModelLots != null) {

                                if (l_ModelLots.size() > 0) {

                                    int lotCount = l_ModelLots.size();

                                    displayLots = new ArrayList<String>();

                                    for (int index = 0; index < lotCount; index++) {
                                        ModelDispatchLot lot = l_ModelLots
                                                .get(index);
                                        displayLots.add(lot.getLot_no());

                                    }

                                    // The values set in these branches are replaced by the pair
                                    // built below; only count survives from them.
                                    Fresults.values = displayLots;
                                    Fresults.count = displayLots.size();
                                } else {
                                    displayLots = new ArrayList<String>();
                                    Fresults.values = displayLots;
                                    Fresults.count = 0;
                                }

                            } else {
                                displayLots = new ArrayList<String>();
                                Fresults.values = displayLots;
                                Fresults.count = 0;
                            }


                        } else {
                            displayLots = new ArrayList<String>();
                            Fresults.values = displayLots;
                            Fresults.count = 0;
                        }

                    }
                    // publishResults casts values back to this pair of matched lots and lot
                    // numbers. On an empty constraint the first element is null.
                    Fresults.values = new Pair<>(l_ModelLots, displayLots);
                    return Fresults;
                }
            };
        }
    }

    public ArrayList<ModelDispatchLot> getSuggestionList() {

        return l_ModelLots;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Before any filter pass displayLots is null, so this call neither updates size nor
        // notifies observers.
        if (displayLots != null) {
            size = displayLots.size();
            super.notifyDataSetChanged();
        }

    }
}

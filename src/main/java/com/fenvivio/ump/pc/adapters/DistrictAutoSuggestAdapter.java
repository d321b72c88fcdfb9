/*
 * Gives district suggestions to an autocomplete field. When the list given to the constructor has
 * entries, it filters those in memory by a case-insensitive substring of the district name,
 * limited to the given state when one is set. When that list is null or empty, it queries
 * DatabaseUtils.getAutoDistrict instead. performFiltering returns the district strings and their
 * models as a Pair. publishResults stores the Pair's two lists in fields, and notifyDataSetChanged
 * copies the string count into the size that getCount reports.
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
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLocation;

import java.util.ArrayList;

public class DistrictAutoSuggestAdapter extends ArrayAdapter<String>
        implements Filterable {

    /**
     * The in-memory source for filtering; when null or empty, every pass goes to the database.
     */
    ArrayList<ModelLocation> mdistrictList;
    /**
     * An empty or null state means districts from any state match.
     */
    private final String mState;

    private ArrayList<String> Actresults;
    private ArrayList<String> displayLocations;
    private ArrayList<ModelLocation> l_ModelLocation;
    /**
     * Reported by getCount and changed only in notifyDataSetChanged, so it stays 0 until a
     * non-null list is published.
     */
    private int size = 0;
    private final Context mContext;

    public DistrictAutoSuggestAdapter(Context context, ArrayList<ModelLocation> districtList, String mstate) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        mContext = context;
        mdistrictList = districtList;
        mState=mstate;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public String getItem(int position) {

        try {
            if (displayLocations != null) {
                return displayLocations.get(position);
            }

        } catch (Exception e) {
            Logger.log(e);
        }

        return "";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            final LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            View view = mLayoutInflater.inflate(android.R.layout.simple_dropdown_item_1line, null);

            // The row shows the district from the model list; if that list is null or too short,
            // the catch returns the base adapter's view.
            ModelLocation modelLocation = l_ModelLocation.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(modelLocation.getDistrict());
            if (position % 2 == 0) {
                view.setBackgroundResource(R.drawable.app_list_item_even_selector);
            } else {
                view.setBackgroundResource(R.drawable.app_list_item_odd_selector);
            }
            return view;
        } catch (Exception e) {
            return super.getView(position, convertView, parent);
        }
    }

    @Override
    public Filter getFilter() {
        synchronized (this) {
            return new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Cleared first so that results whose values are not a Pair end in
                    // invalidation.
                    Actresults = null;
                    if (results.values instanceof Pair) {
                        Pair<ArrayList<String>, ArrayList<ModelLocation>> pair =
                                (Pair<ArrayList<String>, ArrayList<ModelLocation>>) results.values;
                        displayLocations = pair.first;
                        // Unlike the dispatch destination adapter, the models are replaced even
                        // when null, so empty text leaves getSuggestionList returning null.
                        l_ModelLocation = pair.second;
                        Actresults = displayLocations;
                    }
                    try {
                        if (Actresults != null && Actresults.size() > 0) {
                            notifyDataSetChanged();
                        } else {
                            notifyDataSetInvalidated();
                        }
                    } catch (Exception e) {
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraints) {
                    FilterResults filterResults = new FilterResults();
                    // Lists are built locally and handed to the main thread in publishResults.
                    ArrayList<ModelLocation> l_ModelLocation = null;
                    ArrayList<String> displayLocations;
                    synchronized (filterResults) {
                        if (!TextUtils.isEmpty(constraints)) {
                            // Starts empty, so no in-memory match yields an empty result rather
                            // than a database query.
                            l_ModelLocation = new ArrayList<>();
                            if (mdistrictList != null && mdistrictList.size() != 0) {
                                for (ModelLocation modelLocation : mdistrictList) {
                                    // Case-insensitive substring test: typing "pur" matches
                                    // "Jaipur" and "PURI".
                                    if (modelLocation.getDistrict().toUpperCase().contains(constraints.toString().toUpperCase())) {
                                        // With a state set, a matching district is kept only if
                                        // its state equals mState ignoring case; with none, every
                                        // matching district is kept.
                                        if(mState!=null &&!TextUtils.isEmpty(mState)) {
                                            if (!TextUtils.isEmpty(mState) && modelLocation.getState().equalsIgnoreCase(mState))
                                                l_ModelLocation.add(modelLocation);
                                        }else{
                                            l_ModelLocation.add(modelLocation);
                                        }
                                    }
                                }
                            } else {
                                // The database is used only when no in-memory list was given;
                                // mState is passed through as is, possibly null.
                                l_ModelLocation = DatabaseUtils.getAutoDistrict(mContext, constraints.toString(),mState);
                            }
                            if (l_ModelLocation != null) {
                                if (l_ModelLocation.size() > 0) {
                                    int size = l_ModelLocation.size();
                                    displayLocations = new ArrayList<String>();
                                    for (int index = 0; index < size; index++) {
                                        ModelLocation location = l_ModelLocation.get(index);
                                        displayLocations.add(location.getDistrict());
                                    }
                                    filterResults.values = displayLocations;
                                    filterResults.count = displayLocations.size();

                                } else {
                                    displayLocations = new ArrayList<String>();
                                    filterResults.values = displayLocations;
                                    filterResults.count = 0;
                                }
                            } else {
                                displayLocations = new ArrayList<String>();
                                filterResults.values = displayLocations;
                                filterResults.count = 0;
                            }
                        } else {
                            displayLocations = new ArrayList<String>();
                            filterResults.values = displayLocations;
                            filterResults.count = 0;
                        }
                    }
                    // Example: two districts matching in the chosen state give the pair (two
                    // names, two models) with count 2; empty text gives (empty list, null) with
                    // count 0.
                    filterResults.values = new Pair<>(displayLocations, l_ModelLocation);
                    return filterResults;
                }
            };
        }
    }

    /**
     * After a pass with non-empty text, entries line up by index with the names shown, so a
     * selected position maps to its ModelLocation.
     */
    public ArrayList<ModelLocation> getSuggestionList() {
        return l_ModelLocation;
    }

    @Override
    public void notifyDataSetChanged() {
        // Before any published pass, displayLocations is null and this call skips both the size
        // update and the base notification.
        if (displayLocations != null) {
            size = displayLocations.size();
            super.notifyDataSetChanged();
        }
    }
}

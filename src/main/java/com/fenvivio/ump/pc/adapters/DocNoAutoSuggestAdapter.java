/*
 * Supplies document-number suggestions for an auto-complete field by querying the database with
 * the adapter's ID type and the typed text. The filter builds a list of display strings and the
 * matching ModelFarmer list on a worker thread, packs both into an Object array, and
 * publishResults swaps them into the adapter's fields before notifying. notifyDataSetChanged
 * caches the new list size that getCount reports, so the fields have to be replaced before it is
 * called. getView labels rows from the model list, getItem returns entries from the string list,
 * and getSuggestionList hands the last queried models to callers.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.text.TextUtils;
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
import com.fenvivio.ump.pc.models.ModelFarmer;

import java.util.ArrayList;

public class DocNoAutoSuggestAdapter extends ArrayAdapter<String> implements Filterable {
    private final Context mContext;
    private final String mIDType;
    /**
     * Strings returned by getItem; publishResults replaces the whole list instead of changing it
     * in place.
     */
    private ArrayList<String> displayFarmers = new ArrayList<String>();
    /**
     * Row count reported to the list; it is updated only inside notifyDataSetChanged.
     */
    private int size = 0;

    /**
     * Models from the most recent query that actually ran; null until the first query. getView
     * reads its labels from this list.
     */
    private ArrayList<ModelFarmer> l_ModelFarmers;

    public DocNoAutoSuggestAdapter(Context context, String idType) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        mContext = context;
        mIDType = idType;
    }

    @Override
    public int getCount() {
        // Returns the cached size rather than displayFarmers.size(), because displayFarmers
        // may be replaced before the list is notified.
        return size;
    }

    @Override
    public void notifyDataSetChanged() {
        // A null list is reported as zero rows instead of throwing.
        if (displayFarmers != null) {
            size = displayFarmers.size();
        } else {
            size = 0;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public String getItem(int index) {
        // An empty string is returned when the list is null or the index is out of range; an
        // out-of-range index is logged by the catch below.
        String item = "";
        try {
            if (displayFarmers != null) {
                return displayFarmers.get(index);
            }
        } catch (Exception ex) {
            Logger.log(ex);
        }
        return item;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // A new row is inflated on every call; convertView is not reused here.
            View view = inflater
                    .inflate(android.R.layout.simple_dropdown_item_1line, null);

            // Reads the model list rather than displayFarmers. If it is null or shorter than the
            // position, the catch falls back to the ArrayAdapter's default view.
            final ModelFarmer item = l_ModelFarmers.get(position);
            String label = item.getIdNumber();

            TextView name = view.findViewById(android.R.id.text1);
            name.setText(label);

            // Even and odd positions get different selectors, giving the list alternating row
            // backgrounds.
            if (position % 2 == 0) {
                view
                        .setBackgroundResource(R.drawable.app_list_item_even_selector);
            } else {
                view
                        .setBackgroundResource(R.drawable.app_list_item_odd_selector);
            }
            return view;
        } catch (Exception ex) {
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * Custom Filter implementation for the items adapter.
     *
     * @return filtered result
     */
    @Override
    public Filter getFilter() {
        // The lock only covers creating the Filter; every call returns a new Filter object.
        synchronized (this) {
            return new Filter() {

                /**
                 * Notify about filtered list to ui
                 *
                 * @param constraint text
                 * @param results    filtered result
                 */
                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    try {
                        // Element 0 holds the display strings; element 1 is present only when a
                        // database query ran.
                        if (results != null && results.values instanceof Object[]) {
                            Object[] lists = (Object[]) results.values;
                            displayFarmers = (ArrayList<String>) lists[0];
                            // With an empty constraint or a null ID type, no model list is sent,
                            // so l_ModelFarmers keeps the previous query's models.
                            if (lists.length > 1) {
                                l_ModelFarmers = (ArrayList<ModelFarmer>) lists[1];
                            }
                        }
                        // Only a positive count triggers a refresh; zero results or a missing
                        // result invalidate the list instead.
                        if (results != null && results.count > 0) {
                            notifyDataSetChanged();
                        } else {
                            notifyDataSetInvalidated();
                        }
                    } catch (Exception ex) {
                        Logger.log(ex);
                        notifyDataSetInvalidated();
                    }
                }

                /**
                 * Performing actual filtering
                 *
                 * @param constraint text
                 * @return filtered result
                 */
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on the filter's worker thread; builds local lists that publishResults
                    // hands to the adapter on the UI thread.
                    ArrayList<String> displayFarmers = new ArrayList<String>();
                    // Stays null unless the database is queried, which is what the queried flag
                    // records.
                    ArrayList<ModelFarmer> l_ModelFarmers = null;
                    boolean queried = false;
                    FilterResults results = new FilterResults();
                    synchronized (results) {
                        // With a null ID type nothing is queried, count stays 0 and only an empty
                        // string list is published.
                        if(mIDType!=null) {
                            if (!TextUtils.isEmpty(constraint)) {
                                // For example, typing "12" queries the documents of this ID type
                                // that match "12", and each returned model's ID number becomes one
                                // suggestion.
                                l_ModelFarmers = DatabaseUtils.getAutoDocNoByDocType(mContext, mIDType, constraint.toString());
                                queried = true;
                                // A null or empty query result both publish an empty string list
                                // with count 0.
                                if (l_ModelFarmers != null) {
                                    if (l_ModelFarmers.size() > 0) {
                                        int size = l_ModelFarmers.size();
                                        displayFarmers = new ArrayList<String>();
                                        for (int i = 0; i < size; i++) {
                                            ModelFarmer item = l_ModelFarmers.get(i);
                                            displayFarmers.add(item.getIdNumber());
                                        }
                                        results.values = displayFarmers;
                                        results.count = displayFarmers.size();
                                    } else {
                                        displayFarmers = new ArrayList<String>();
                                        results.values = displayFarmers;
                                        results.count = displayFarmers.size();
                                    }
                                } else {
                                    displayFarmers = new ArrayList<String>();
                                    results.values = displayFarmers;
                                    results.count = displayFarmers.size();
                                }
                            } else {
                                displayFarmers = new ArrayList<String>();
                                results.values = displayFarmers;
                                results.count = displayFarmers.size();
                            }
                        }
                    }
                    // This replaces the values set above with an array; count keeps the number of
                    // strings. Three matches give values = {3 strings, 3 models} and count = 3.
                    results.values = queried ? new Object[]{displayFarmers, l_ModelFarmers}
                            : new Object[]{displayFarmers};
                    return results;
                }

            };
        }
    }

    /**
     * Returns the adapter's own list reference, which is null before any query has run.
     */
    public ArrayList<ModelFarmer> getSuggestionList(){
        return l_ModelFarmers;
    }
}

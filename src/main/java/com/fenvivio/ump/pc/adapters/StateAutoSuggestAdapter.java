/*
 * Supplies state-name suggestions to an auto-complete field. The Filter matches on a worker
 * thread: with a preloaded location list it keeps locations whose state contains the upper-cased
 * typed text, and with no list it asks the database. publishResults, on the UI thread, installs
 * the state strings read by getItem and the locations read by getView and getSuggestionList. The
 * overridden notifyDataSetChanged copies the string count into size, which getCount reports.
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
import com.fenvivio.ump.pc.models.ModelLocation;

import java.util.ArrayList;

public class StateAutoSuggestAdapter extends ArrayAdapter<String> implements Filterable {

    private final Context mContext;
    /**
     * Changed only in notifyDataSetChanged. publishResults calls that only for a non-empty result;
     * an empty result goes through notifyDataSetInvalidated and leaves size as it was.
     */
    private int size = 0;
    private ArrayList<String> Actresults;
    private ArrayList<String> displayLocations;

    /**
     * When null, suggestions come from the database instead of this list.
     */
    ArrayList<ModelLocation> mLocationList;
    private ArrayList<ModelLocation> l_Modellocations;

    public StateAutoSuggestAdapter(Context context,ArrayList<ModelLocation> pMLocationList) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        mContext=context;
        mLocationList = pMLocationList;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public String getItem(int position) {
        // No published results or an out-of-range position yield an empty string; any exception is
        // logged.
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
    public View getView(int position, View view, ViewGroup parent) {
        try {
            final View v;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // A new row is inflated on every call rather than reusing the given view. Its text
            // comes from l_Modellocations, and any failure here, such as no published locations,
            // falls back to ArrayAdapter's default row.
            v = inflater.inflate(android.R.layout.simple_dropdown_item_1line, null);

            final ModelLocation location = l_Modellocations.get(position);
            final TextView textView = (TextView) v.findViewById(android.R.id.text1);
            textView.setText(location.getState());

            if (position % 2 == 0) {
                v.setBackgroundResource(R.drawable.app_list_item_even_selector);
            } else {
                v.setBackgroundResource(R.drawable.app_list_item_odd_selector);
            }
            return v;
        } catch (Exception e) {
            return super.getView(position, view, parent);
        }
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter; the lock covers only its creation.
        synchronized (this) {
            Filter filter = new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    try {
                        // performFiltering packs the state strings and the locations into one
                        // two-element array, unpacked here.
                        Object[] pair = (Object[]) results.values;
                        Actresults = (ArrayList<String>) pair[0];
                        displayLocations = Actresults;
                        // On an empty constraint the strings become empty but the previous query's
                        // locations are kept, so getSuggestionList still returns the older
                        // matches.
                        if (!TextUtils.isEmpty(constraint)) {
                            l_Modellocations = (ArrayList<ModelLocation>) pair[1];
                        }
                        // Any failure above, such as an unexpected result shape, invalidates the
                        // data set instead of throwing.
                        if (Actresults != null && Actresults.size() > 0) {
                            notifyDataSetChanged();
                        } else {
                            notifyDataSetInvalidated();
                        }
                    } catch (Exception ex) {
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults fResults = new FilterResults();
                    // Local lists; the adapter fields are replaced together in publishResults.
                    ArrayList<ModelLocation> l_Modellocations = null;
                    ArrayList<String> displayLocations;
                    synchronized (fResults) {
                        if (!TextUtils.isEmpty(constraint)) {
                            l_Modellocations = new ArrayList<>();
                            if (mLocationList == null)
                                l_Modellocations = DatabaseUtils.getAutoState(mContext, constraint.toString());
                            else{
                                // The typed text is upper-cased and compared with case-sensitive
                                // contains; e.g. "ker" becomes "KER", which matches a stored state
                                // "KERALA" but not "Kerala".
                                String filterPattern=constraint.toString().toUpperCase();

                                for (ModelLocation l : mLocationList) {
                                    if (l.getState().contains(filterPattern)) {
                                        l_Modellocations.add(l);
                                    }
                                }
                            }

                            // A null database result and an empty match both end as an empty
                            // string list with count 0.
                            if (l_Modellocations != null && l_Modellocations.size() > 0) {
                                int searchCount = l_Modellocations.size();

                                // This local list is handed to the UI thread, where getItem
                                // reads it.
                                displayLocations = new ArrayList<String>();
                                for (int i = 0; i < searchCount; i++) {
                                    final ModelLocation tempLocation = l_Modellocations.get(i);
                                    final String loc = tempLocation.getState();
                                    displayLocations.add(loc);
                                }
                                fResults.values = displayLocations;
                                fResults.count = displayLocations.size();
                            } else {
                                displayLocations = new ArrayList<String>();
                                fResults.values = displayLocations;
                                fResults.count = 0;
                            }
                        } else {
                            displayLocations = new ArrayList<String>();
                            fResults.values = displayLocations;
                            fResults.count = 0;
                        }
                    }
                    // Replaces the value set in each branch above with the packed pair; count
                    // still holds the number of strings.
                    fResults.values = new Object[]{displayLocations, l_Modellocations};
                    return fResults;
                }
            };
            return filter;
        }

    }

    public ArrayList<ModelLocation> getSuggestionList() {
        // Returns the locations from the last non-empty query, or null before one; the list is
        // returned by reference.
        return l_Modellocations;
    }

    @Override
    public void notifyDataSetChanged() {
        // With no published strings, both the size update and the notification are skipped.
        if (displayLocations != null) {
            size = displayLocations.size();
            super.notifyDataSetChanged();
        }
    }
}

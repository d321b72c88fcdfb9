/*
 * Supplies destination suggestions for an auto-complete field, narrowed by a state code. It
 * filters the location list given to the constructor, or queries the database when that list is
 * null or empty. performFiltering builds two parallel lists, the matching models and their
 * destination names, and publishResults stores both. getView draws rows from the models, getItem
 * returns the names, and getCount returns a size that is refreshed only in the overridden
 * notifyDataSetChanged. The two lists must stay aligned by index.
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
import com.fenvivio.ump.pc.models.ModelDispatchTypeDetails;

import java.util.ArrayList;

public class DestinationAutoSuggestAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * The row count reported to the widget. It starts at 0 and is copied from displayLocations
     * only inside notifyDataSetChanged.
     */
    private int size;
    private final Context mContext;
    /**
     * Models from the last filter pass that produced a model list. They are kept from the earlier
     * pass when a pass returns none.
     */
    private ArrayList<ModelDispatchTypeDetails> l_ModelWarehouseDetails;
    private final ArrayList<ModelDispatchTypeDetails> mDestinationList;
    private ArrayList<String> Actresults;
    private ArrayList<String> displayLocations;
    private final String mState;
    private final String dispatchType;

    public DestinationAutoSuggestAdapter(Context context, ArrayList<ModelDispatchTypeDetails> lstAllLocationData, String stateCode, String dispatchType) {
        // The base ArrayAdapter gets no items of its own; the count and the items come from the
        // fields below.
        super(context, android.R.layout.simple_dropdown_item_1line);
        this.size = 0;
        this.mContext = context;
        this.mDestinationList = lstAllLocationData;
        this.mState = stateCode;
        this.dispatchType = dispatchType;
    }


    public int getCount() {
        return size;
    }

    @Override
    public String getItem(int position) {

        try {
            // Returns an empty string when no results exist yet, or when the position is out of
            // range, in which case the exception is logged.
            return this.displayLocations != null ? this.displayLocations.get(position) : "";
        } catch (Exception e) {
            Logger.log(e);
        }

        return "";

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // A fresh row is inflated on each call and convertView is ignored, so rows are never
            // reused.
            View view = LayoutInflater.from(this.mContext).inflate(android.R.layout.simple_dropdown_item_1line, null);
            // The index matches the position because the names in displayLocations were built from
            // this list in the same order.
            ModelDispatchTypeDetails model_lm = this.l_ModelWarehouseDetails.get(position);
            TextView tv = (TextView) view.findViewById(android.R.id.text1);
            tv.setText(model_lm.getDestinationName());
            if (position % 2 == 0) {
                view.setBackgroundResource(R.drawable.app_list_item_even_selector);
            } else {
                view.setBackgroundResource(R.drawable.app_list_item_odd_selector);
            }
            return view;
        } catch (Exception localException) {
        }

        // Reached only if a step above throws. The exception is dropped and the base adapter
        // builds the row instead.
        return super.getView(position, convertView, parent);

    }

    @Override
    public Filter getFilter() {

        synchronized (this) {
            // A new Filter is created on each call, and every instance writes to the same adapter
            // fields.
            return new Filter() {

                @Override
				protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    // results.values holds a two-element array: index 0 is the model list, which
                    // may be null, and index 1 is the list of display names.
                    Object[] res = (Object[]) results.values;
                    if (res != null) {
                        // A null model list leaves the earlier models in place, while
                        // displayLocations still takes the new names.
                        if (res[0] != null) {
                            DestinationAutoSuggestAdapter.this.l_ModelWarehouseDetails = (ArrayList<ModelDispatchTypeDetails>) res[0];
                        }
                        DestinationAutoSuggestAdapter.this.displayLocations = (ArrayList<String>) res[1];
                    }
                    DestinationAutoSuggestAdapter.this.Actresults = res != null ? (ArrayList<String>) res[1] : null;

                    try {

                        // Non-empty results go through the overridden notifyDataSetChanged, which
                        // updates size. An empty result invalidates the list instead, and size
                        // keeps its earlier value.
                        if (DestinationAutoSuggestAdapter.this.Actresults != null && DestinationAutoSuggestAdapter.this.Actresults.size() > 0) {
                            DestinationAutoSuggestAdapter.this.notifyDataSetChanged();
                            return;
                        }
                        DestinationAutoSuggestAdapter.this.notifyDataSetInvalidated();
                        return;

                    } catch (Exception localException) {
                        DestinationAutoSuggestAdapter.this.notifyDataSetInvalidated();
                    }

                }

                @Override
                protected FilterResults performFiltering(
                        CharSequence constraint) {

                    Filter.FilterResults filterResults = new Filter.FilterResults();

                    synchronized (filterResults) {

                        // An empty or null constraint yields no models and an empty name list with
                        // a count of 0.
                        if (!TextUtils.isEmpty(constraint)) {
                            ArrayList<ModelDispatchTypeDetails> models = null;
                            ArrayList<String> names;

                            try {

                                models = new ArrayList<ModelDispatchTypeDetails>();

                                // In-memory matching is used whenever the constructor list has
                                // entries; only a null or empty list falls back to the database
                                // query.
                                if ((DestinationAutoSuggestAdapter.this.mDestinationList != null) && (DestinationAutoSuggestAdapter.this.mDestinationList.size() != 0)) {

                                    for (ModelDispatchTypeDetails each : DestinationAutoSuggestAdapter.this.mDestinationList) {

                                        // Case-insensitive substring match: typing "pur" matches a
                                        // destination named "Jaipur".
                                        if (each.getDestinationName().toUpperCase().contains(constraint.toString().toUpperCase())) {

                                            // When a state code is set, a name match is kept only
                                            // if its state code equals that code, ignoring case.
                                            // Without a state code, every name match is kept.
                                            if (DestinationAutoSuggestAdapter.this.mState != null && !TextUtils.isEmpty(DestinationAutoSuggestAdapter.this.mState)) {

                                                if (DestinationAutoSuggestAdapter.this.mState != null && !TextUtils.isEmpty(DestinationAutoSuggestAdapter.this.mState)) {

                                                    if (each.getStateCode().equalsIgnoreCase(DestinationAutoSuggestAdapter.this.mState)) {
                                                        models.add(each);
                                                    }
                                                } else if ((DestinationAutoSuggestAdapter.this.mState != null) && (!TextUtils.isEmpty(DestinationAutoSuggestAdapter.this.mState))) {

                                                    if (each.getStateCode().equalsIgnoreCase(DestinationAutoSuggestAdapter.this.mState)) {
                                                        models.add(each);
                                                    }
                                                }


                                            } else {
                                                models.add(each);
                                            }
                                        }

                                    }

                                } else {

                                    // The database lookup receives the raw constraint, the state
                                    // code and the dispatch type.
                                    models = DatabaseUtils.getAutoDestination(DestinationAutoSuggestAdapter.this.mContext, constraint.toString(), DestinationAutoSuggestAdapter.this.mState, DestinationAutoSuggestAdapter.this.dispatchType);

                                }
                            } catch (Exception exc) {
						// On failure, models keeps whatever was gathered before the exception.
						// That is an empty list if the database call itself threw.
						Logger.log(exc);
                            }

                        
                            // When nothing matches, the models, possibly null, are still returned
                            // with an empty name list and a count of 0.
                            if ((models == null) || (models.size() <= 0)) {

                                names = new ArrayList<String>();
                            
                                filterResults.values = new Object[]{models, names};
                                filterResults.count = 0;

                                return filterResults;

                            }

                            int i_lstAllLocationData_Size = models.size();
                            names = new ArrayList<String>();

                            // Names are added in model order, so position i in both lists refers
                            // to the same destination.
                            for (int i = 0; i < i_lstAllLocationData_Size; i++) {
                                ModelDispatchTypeDetails model = models.get(i);
                                names.add(model.getDestinationName());
                            }
                            
                            filterResults.values = new Object[]{models, names};
                            filterResults.count = names.size();

                            
                        
                        } else {
                            ArrayList<String> names = new ArrayList<String>();
                        
                            filterResults.values = new Object[]{null, names};
                            filterResults.count = 0;

                        }

                        return filterResults;

                    }

                }

            };

        }

    }


    /**
     * Returns the models behind the current suggestions, letting a caller map a chosen position
     * back to its model. It is null until a filter pass has produced a model list.
     */
    public ArrayList<ModelDispatchTypeDetails> getSuggestionList() {

        return l_ModelWarehouseDetails;

    }


    public void notifyDataSetChanged() {

        // Does nothing before the first filter result. Otherwise it syncs size with the names
        // before refreshing the widget.
        if (this.displayLocations != null) {

            this.size = this.displayLocations.size();
            super.notifyDataSetChanged();

        }

    }

}

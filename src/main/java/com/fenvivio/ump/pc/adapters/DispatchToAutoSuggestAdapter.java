/*
 * Gives dispatch destination suggestions to an autocomplete field. Each filter pass looks up the
 * typed text with DatabaseUtils.getAutoDispatchToList for the dispatch type. It shows each match
 * as code-name-distance, using warehouse fields for "WH" and mill fields for "ML".
 * performFiltering runs on the filter's worker thread and packs the display strings and their
 * models into an Object[]. publishResults stores both in fields. The overridden
 * notifyDataSetChanged copies the string count into size, which getCount returns.
 * getSuggestionList lets a caller map a chosen row back to its record.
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
import com.fenvivio.ump.pc.models.ModelMillWarehouseCode;

import java.util.ArrayList;

public class DispatchToAutoSuggestAdapter extends ArrayAdapter<String>
        implements Filterable {
    private final Context mContext;
    private final ArrayList<ModelMillWarehouseCode> mMillWarehouseList;
    private final String dispatchType;
    private ArrayList<String> Actresults;
    private ArrayList<String> displayLocations;
    private ArrayList<ModelMillWarehouseCode> l_ModelWarehouseDetails;
    /**
     * Stays 0 until a non-null string list is published, so the dropdown is empty before the first
     * filter pass.
     */
    private int size = 0;

    public DispatchToAutoSuggestAdapter(Context context, ArrayList<ModelMillWarehouseCode> millWarehouseList, String type) {
        // The base ArrayAdapter holds no items; count, items and rows all come from the overrides
        // below.
        super(context, android.R.layout.simple_dropdown_item_1line);
        mContext = context;
        mMillWarehouseList = millWarehouseList;
        dispatchType = type;
    }

    @Override
    public int getCount() {
        return size;
    }

    /**
     * Returns "" when nothing has been published yet or when position is out of range, the second
     * case being logged.
     */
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

            // The row text is rebuilt from the model list, not from displayLocations; for a type
            // other than "WH" or "ML" neither branch sets text.
            ModelMillWarehouseCode modelMillWarehouse = l_ModelWarehouseDetails.get(position);
            if(dispatchType.equalsIgnoreCase("WH"))
                ((TextView) view.findViewById(android.R.id.text1)).setText(modelMillWarehouse.getWarehouse_code()+"-"+modelMillWarehouse.getWarehouseName()+"-"+modelMillWarehouse.getDistance());

            else if(dispatchType.equalsIgnoreCase("ML"))
                ((TextView) view.findViewById(android.R.id.text1)).setText(modelMillWarehouse.getMill_code()+"-"+modelMillWarehouse.getMillName()+"-"+modelMillWarehouse.getDistance());
            // Alternating backgrounds: positions 0, 2, 4 get the even selector, 1, 3, 5 the odd
            // one.
            if (position % 2 == 0) {
                view.setBackgroundResource(R.drawable.app_list_item_even_selector);
            } else {
                view.setBackgroundResource(R.drawable.app_list_item_odd_selector);
            }
            return view;
        } catch (Exception e) {
            // Any failure while building the row, such as a null model list, falls back to
            // ArrayAdapter's own row view.
            return super.getView(position, convertView, parent);
        }
    }

    @Override
    public Filter getFilter() {
        synchronized (this) {
            return new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Actresults only decides between changed and invalidated; the shown data
                    // comes from displayLocations, set here from the lists built in performFiltering.
                    Object[] lists = (Object[]) results.values;
                    displayLocations = (ArrayList<String>) lists[0];
                    // lists[1] is null when the typed text was empty or the lookup returned null;
                    // the models from the previous pass are then kept.
                    if (lists[1] != null) {
                        l_ModelWarehouseDetails = (ArrayList<ModelMillWarehouseCode>) lists[1];
                    }
                    Actresults = displayLocations;
                    try {
                        // A non-empty result tells the view the data changed, which also updates
                        // size; an empty one invalidates the data set, and size is not updated on
                        // that path.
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
                    // Built on this worker thread and handed to publishResults, which sets the fields.
                    ArrayList<ModelMillWarehouseCode> l_ModelWarehouseDetails = null;
                    ArrayList<String> displayLocations;
                    // The lock is on an object local to this pass, so it never blocks another
                    // thread.
                    synchronized (filterResults) {
                        if (!TextUtils.isEmpty(constraints)) {
                            try {
                                // If the lookup throws, this empty list remains and the
                                // empty-result branch below runs.
                                l_ModelWarehouseDetails=new ArrayList<>();
                                
                                l_ModelWarehouseDetails = DatabaseUtils.getAutoDispatchToList(mContext, constraints.toString(),dispatchType);
                            } catch (Exception e) {
                                Logger.log(e);
                            }
                            if (l_ModelWarehouseDetails != null) {
                                if (l_ModelWarehouseDetails.size() > 0) {
                                    // This local size hides the field of the same name; the field
                                    // changes only in notifyDataSetChanged.
                                    int size = l_ModelWarehouseDetails.size();
                                    displayLocations = new ArrayList<String>();
                                    for (int index = 0; index < size; index++) {
                                        ModelMillWarehouseCode modelMillWarehouse = l_ModelWarehouseDetails.get(index);
                                        if(dispatchType.equalsIgnoreCase("WH"))
                                            displayLocations.add(modelMillWarehouse.getWarehouse_code()+"-"+modelMillWarehouse.getWarehouseName()+"-"+modelMillWarehouse.getDistance());

                                        else if(dispatchType.equalsIgnoreCase("ML"))
                                            displayLocations.add(modelMillWarehouse.getMill_code()+"-"+modelMillWarehouse.getMillName()+"-"+modelMillWarehouse.getDistance());

                                    }
                                    // values is overwritten just before return, but count keeps
                                    // this number of matches.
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
                    // Example: three matching warehouses give values {three strings, three models}
                    // and count 3; empty text gives {empty list, null} and count 0.
                    filterResults.values = new Object[]{displayLocations, l_ModelWarehouseDetails};
                    return filterResults;
                }
            };
        }
    }

    /**
     * After a pass with non-empty text, entries line up by index with the strings in the dropdown,
     * so a chosen position maps to its record.
     */
    public ArrayList<ModelMillWarehouseCode> getSuggestionList() {
        return l_ModelWarehouseDetails;
    }

    @Override
    public void notifyDataSetChanged() {
        // Before the first published pass this does nothing, not even the base notification.
        if (displayLocations != null) {
            size = displayLocations.size();
            super.notifyDataSetChanged();
        }
    }
}

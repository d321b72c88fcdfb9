/*
 * Supplies taluka name suggestions for an auto-complete field, limited to an optional state and
 * district. Each filter pass runs performFiltering off the UI thread. It matches the typed text
 * against the in-memory taluka list or, when that list is null or empty, asks DatabaseUtils for
 * matches. It hands back the matching ModelLocation objects together with their names;
 * publishResults stores both, and notifyDataSetChanged copies the name count into size, which
 * getCount reports. Rows and getSuggestionList read the model list, so position i in the dropdown
 * is element i of both lists.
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

public class TalukaAutoSuggestAdapter extends ArrayAdapter<String> implements Filterable {

	/**
	 * Source of suggestions; when null or empty, each filter pass queries the database instead.
	 */
	private final ArrayList<ModelLocation> mtalukaList;
	
	/**
	 * Names of the current suggestions, in the same order as l_ModelLocation.
	 */
	private ArrayList<String> displayLocations;

	private ArrayList<ModelLocation> l_ModelLocation;

	/**
	 * Row count reported to the dropdown; it stays 0 until a non-empty result has been published.
	 */
	private int size = 0;

	private final Context mContext;

	private final String mDistrict;
	private final String mState;

	private ArrayList<String> Actresults;

	public TalukaAutoSuggestAdapter(Context context, ArrayList<ModelLocation> talukaList ,String state ,String district ) {
		// The base ArrayAdapter is given no items, so counts and items come from the overrides
		// below.
		super(context, android.R.layout.simple_dropdown_item_1line);
		this.mContext = context;
		this.mtalukaList = talukaList;

		this.mState = state;
		this.mDistrict=district;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public String getItem(int pos) {
		// Returns the name at pos, or an empty string before any results exist or when pos is out
		// of range.
		try {
			if (displayLocations != null) {
				return displayLocations.get(pos);
			}
		} catch (Exception e) {
			Logger.log(e);
		}
		return "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A fresh row is inflated on every call and convertView is not reused; any failure
			// falls back to ArrayAdapter's own row.
			View vi = LayoutInflater.from(mContext).inflate(
					android.R.layout.simple_dropdown_item_1line, null);
			ModelLocation location = l_ModelLocation.get(position);
			TextView textView = (TextView) vi.findViewById(android.R.id.text1);
			textView.setText(location.getTalukaName());
			if (position % 2 == 0) {
				vi.setBackgroundResource(R.drawable.app_list_item_even_selector);
			} else {
				vi.setBackgroundResource(R.drawable.app_list_item_odd_selector);
			}
			
			return vi;
		} catch (Exception e) {
			return super.getView(position, convertView, parent);
		}
	}

	@Override
	public Filter getFilter() {

		// The lock covers only building the Filter, and each call returns a new one.
		synchronized (this) {

			Filter myFilter = new Filter() {

				@Override
				protected void publishResults(CharSequence contraint,
						FilterResults results) {
					// Both lists built by performFiltering are taken over here on the UI thread;
					// the displayed count then comes from displayLocations.
					Object[] tPair = (Object[]) results.values;
					l_ModelLocation = (ArrayList<ModelLocation>) tPair[0];
					displayLocations = (ArrayList<String>) tPair[1];
					Actresults = displayLocations;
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
				protected FilterResults performFiltering(CharSequence contraint) {

					FilterResults filterResults = new FilterResults();
					ArrayList<ModelLocation> l_ModelLocation = new ArrayList<ModelLocation>();
					ArrayList<String> displayLocations = null;
					synchronized (filterResults) {
						if (!TextUtils.isEmpty(contraint)) {
							try {
								l_ModelLocation = new ArrayList<ModelLocation>();

								if (mtalukaList != null && mtalukaList.size() != 0) {

									for (ModelLocation location : mtalukaList) {
                                       // Case-insensitive substring test: typing "pur" matches
                                       // "Nagpur" because "NAGPUR" contains "PUR".
                                       if(location.getTalukaName().toUpperCase().contains(contraint.toString().toUpperCase()))
                                       {

											// With neither state nor district set, every name
											// match is kept. With a state alone, the state must
											// match. With both, both must match, ignoring case. A
											// district given without a state adds nothing.
											if((mState!= null && !TextUtils.isEmpty(mState))|| (mDistrict!= null && !TextUtils.isEmpty(mDistrict))) {

												if((mState!= null && !TextUtils.isEmpty(mState)) && (mDistrict== null || TextUtils.isEmpty(mDistrict)))
												{
													if (location.getState().equalsIgnoreCase(mState))
													{
														l_ModelLocation.add(location);
													}
												}
												else if((mState!= null && !TextUtils.isEmpty(mState)) && (mDistrict!= null && !TextUtils.isEmpty(mDistrict)))
												{
													if ((location.getState().equalsIgnoreCase(mState)) && (location.getDistrict().equalsIgnoreCase(mDistrict)))
													{
														l_ModelLocation.add(location);
													}
												}
											}
											else
											{
												l_ModelLocation.add(location);
											}
                            		   }
									}


								} else {
									// Queries the database with the same text, state and district
									// when no in-memory list was supplied.
									l_ModelLocation = DatabaseUtils
											.getAutoTaluka(mContext,
													contraint.toString(),mState,mDistrict);
								}
							} catch (Exception e) {
								Logger.log(e);
							}
							// Names are copied in the same order as the models so the two lists
							// stay aligned.
							if (l_ModelLocation != null) {

								if (l_ModelLocation.size() > 0) {

									int tCount = l_ModelLocation.size();
									displayLocations = new ArrayList<String>();
									ModelLocation location;
									for (int tItr = 0; tItr < tCount; tItr++) {
										location = l_ModelLocation.get(tItr);
										displayLocations.add(location
												.getTalukaName());

									}
									filterResults.values = displayLocations;
									filterResults.count = displayLocations
											.size();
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
					// The values set above are replaced by a pair of model list and name list,
					// which publishResults unpacks; the count stays as set above.
					filterResults.values = new Object[] { l_ModelLocation, displayLocations };
					return filterResults;
				}
			};
			return myFilter;
		}
	}

	/**
	 * Returns the models behind the current suggestions, or null until a filter result has been
	 * published.
	 */
	public ArrayList<ModelLocation> getSuggestionList() {
		return l_ModelLocation;
	}

	@Override
	public void notifyDataSetChanged() {
		// Calls made before the first published result are ignored, so size is never read from a
		// null list.
		if (displayLocations != null) {
			size = displayLocations.size();
			super.notifyDataSetChanged();
		}
	}
}

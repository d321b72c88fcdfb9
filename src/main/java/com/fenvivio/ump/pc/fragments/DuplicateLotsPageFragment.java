/*
 * Shows ModelDuplicateLot records in an expandable list, where each record is a group. Tapping a
 * group opens DuplicateLotEntry in view mode and does not expand it. newInstance stores the
 * records under "data". onCreateView reads them, builds DuplicateLotsListAdapter and sets three
 * listeners. Whenever a group expands, the expand listener collapses the group that was open
 * before, so at most one group stays open. After each expand or collapse the adapter is notified
 * so the rows redraw.
 */
package com.fenvivio.ump.pc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.DuplicateLotEntry;
import com.fenvivio.ump.pc.activities.ViewDuplicateLotsActivity;
import com.fenvivio.ump.pc.adapters.DuplicateLotsListAdapter;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class DuplicateLotsPageFragment extends Fragment {

    private ExpandableListView listView;
    /**
     * Group positions from the click listener index into this list, so it must stay in the
     * adapter's order.
     */
    private ArrayList<ModelDuplicateLot> duplicateLotsList;
    private DuplicateLotsListAdapter adapter;

    // newInstance method for creating fragment with arguments
    public DuplicateLotsPageFragment newInstance(ArrayList<ModelDuplicateLot> requests) {
        // The list travels in a new fragment's arguments, which Android keeps when it re-creates
        // the fragment.
        DuplicateLotsPageFragment pageFragment = new DuplicateLotsPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", requests);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //getting passed data for rendering the list view in provided object
        duplicateLotsList = (ArrayList<ModelDuplicateLot>) getArguments().get("data");

        //inflating the layout
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_duplicate_lots_pages_list, null);
        listView = (ExpandableListView) view.findViewById(R.id.layout_duplicate_lots_list);

        // instantiating the adapter and passing arguments to adapter class
        adapter = new DuplicateLotsListAdapter(getActivity(), duplicateLotsList);
        listView.setAdapter(adapter);

        //click listener
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // The parameter i is the group position and matches an index in duplicateLotsList.
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // view lot details of tapped group
                Intent intent = new Intent(getContext(), DuplicateLotEntry.class);
                // "mode_view" opens the lot entry screen read-only for an existing record, not for
                // a new one.
                intent.putExtra("mode", "mode_view");
                // The intent carries the item at the tapped group index.
                intent.putExtra("obj", duplicateLotsList.get(i));
                ((ViewDuplicateLotsActivity) getContext()).startActivityForResult(intent, Constants.RequestCode.DUPLICATE_LOTS_FROM_PARENT);
                // Returning true consumes the tap, so ExpandableListView does not also expand or
                // collapse the group.
                return true;
            }
        });

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                // Rebinds the rows so the adapter can redraw any group whose open or closed state
                // affects its look.
                adapter.notifyDataSetChanged();
            }
        });


        // Listview Group expanded listener
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Holds the last expanded group position across calls, because the anonymous listener
            // object lives as long as the list. It starts at -1, meaning no group has been
            // expanded yet.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {

                // Example: group 2 is open and group 5 expands, so group 2 is collapsed. If group
                // 5 expands again, no group is collapsed.
                if (groupPosition != previousGroup) {
                    listView.collapseGroup(previousGroup);
                }
                // Updated after the collapse so the next expansion knows which group to close.
                previousGroup = groupPosition;

                adapter.notifyDataSetChanged();
            }
        });


        return view;
    }
}

package com.fenvivio.ump.pc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.ROListAdapter;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;

import java.util.ArrayList;

/**
 * This fragment handles the list view for delivery orders
 */
public class ROListPageFragment extends Fragment {

    /**
     * Page fragment listing delivery orders from the "data" argument; it has no click handling.
     */
    private ListView listView;
    private ArrayList<ModelDeliveryOrderHolder> ROList;
    private ROListAdapter adapter;

    // newInstance method for creating fragment with arguments
    public ROListPageFragment newInstance(ArrayList<ModelDeliveryOrderHolder> deliveryOrderHolders) {
        // Only the returned fragment carries the "data" argument; the instance this is called on
        // stays empty.
        ROListPageFragment pageFragment = new ROListPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", deliveryOrderHolders);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //getting passed data for rendering the list view in provided object
        ROList = (ArrayList<ModelDeliveryOrderHolder>) getArguments().get("data");

        //inflating the layout
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_gate_entry_pages_list, null);
        // It reuses the gate-entry page layout and its list view id.
        listView = (ListView) view.findViewById(R.id.layout_gate_entry_pages_list_lot_list);

        // instantiating the adapter and passing arguments to adapter class
        adapter = new ROListAdapter(getActivity(), ROList);
        listView.setAdapter(adapter);

        return view;
    }
}

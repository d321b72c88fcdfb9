/*
 * Builds one pager page: newInstance packs a lot list into a new fragment's arguments, and
 * onCreateView reads it back and shows it through ViewNewLotListAdapter. A row tap first casts the
 * host to ViewNewLotListActivity to update its pager index, then opens NewLotCollectionActivity
 * with a mode and the lot.
 */
package com.fenvivio.ump.pc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.NewLotCollectionActivity;
import com.fenvivio.ump.pc.activities.ViewNewLotListActivity;
import com.fenvivio.ump.pc.adapters.ViewNewLotListAdapter;
import com.fenvivio.ump.pc.models.ModelNewLot;

import java.util.ArrayList;

/**
 * Page fragment listing new lots; the row's action button is handled by the adapter, a tap on the
 * row opens the lot itself, editable while it is only saved.
 */
public class ViewNewLotListFragment extends Fragment {

    /**
     * Filled in onCreateView; the click listener indexes it by row position, so it must stay the
     * list the adapter shows.
     */
    private ArrayList<ModelNewLot> lotList;

    // newInstance method for creating fragment with arguments
    public ViewNewLotListFragment newInstance(ArrayList<ModelNewLot> lots) {
        // Returns a new fragment and leaves the instance it is called on unchanged.
        ViewNewLotListFragment pageFragment = new ViewNewLotListFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", lots);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null unless the fragment was built through newInstance or given
        // arguments, so this line would throw.
        lotList = (ArrayList<ModelNewLot>) getArguments().get("data");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_gate_entry_pages_list, null);
        ListView listView = (ListView) view.findViewById(R.id.layout_gate_entry_pages_list_lot_list);
        listView.setAdapter(new ViewNewLotListAdapter(getActivity(), lotList));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ViewNewLotListActivity) getActivity()).setPagerSelectedIndex();

                final ModelNewLot modelNewLot = lotList.get(position);
                Intent lotCollection = new Intent(getActivity(), NewLotCollectionActivity.class);
                // Calling equalsIgnoreCase on the literal means a null status opens the lot in
                // view mode.
                if ("SAVED".equalsIgnoreCase(modelNewLot.getLotStatus())) {
                    lotCollection.putExtra("mode", "mode_edit");
                } else {
                    lotCollection.putExtra("mode", "mode_view");
                }
                lotCollection.putExtra("obj", modelNewLot);
                // Started from the host activity, so request code 4345 comes back to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(lotCollection, 4345);
            }
        });
        return view;
    }
}

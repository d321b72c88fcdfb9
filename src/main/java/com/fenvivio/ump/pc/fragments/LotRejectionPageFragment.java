/*
 * Lists ModelLotRejectionDetails records and opens LotRejectionActivity for a tapped record. The
 * layout and list view ids are the same ones GateEntryPageFragment uses. newInstance stores the
 * records under "data". onCreateView reads them, binds LotRejectionListAdapter and sets the click
 * listener. Only a status of "SAVED", in any case, opens the record for editing; every other
 * status opens it read-only.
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
import com.fenvivio.ump.pc.activities.LotRejectionActivity;
import com.fenvivio.ump.pc.adapters.LotRejectionListAdapter;
import com.fenvivio.ump.pc.models.ModelLotRejectionDetails;

import java.util.ArrayList;

public class LotRejectionPageFragment extends Fragment {

    private ListView listView;
    /**
     * Click positions index straight into this list, which backs the adapter.
     */
    private ArrayList<ModelLotRejectionDetails> lotRejectionList;
    private LotRejectionListAdapter adapter;

    // newInstance method for creating fragment with arguments
    public LotRejectionPageFragment newInstance(ArrayList<ModelLotRejectionDetails> lots) {
        // The records go into a new fragment's arguments so they survive fragment re-creation.
        LotRejectionPageFragment pageFragment = new LotRejectionPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", lots);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //getting passed data for rendering the list view in provided object
        lotRejectionList = (ArrayList<ModelLotRejectionDetails>) getArguments().get("data");

        //inflating the layout
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_gate_entry_pages_list, null);
        listView = (ListView) view.findViewById(R.id.layout_gate_entry_pages_list_lot_list);

        // instantiating the adapter and passing arguments to adapter class
        adapter = new LotRejectionListAdapter(getActivity(), lotRejectionList);
        listView.setAdapter(adapter);

        //click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final ModelLotRejectionDetails modelLot = lotRejectionList.get(position);
                Intent lotRejection = null;

                // Only the exact word "SAVED", ignoring case, gives "mode_edit". Unlike the
                // gate-entry page, "SAV" here falls to "mode_view".
                if (modelLot.getStatus().equalsIgnoreCase("SAVED")) {
                    lotRejection = new Intent(getActivity(), LotRejectionActivity.class);
                    lotRejection.putExtra("mode", "mode_edit");
                } else {
                    lotRejection = new Intent(getActivity(), LotRejectionActivity.class);
                    lotRejection.putExtra("mode", "mode_view");
                }
                // The record goes under "obj" in both modes.
                lotRejection.putExtra("obj", modelLot);
                // The host activity starts the screen with a literal request code, so its
                // onActivityResult must check the same number.
                getActivity().startActivityForResult(lotRejection, 43749);
            }
        });
        return view;
    }
}

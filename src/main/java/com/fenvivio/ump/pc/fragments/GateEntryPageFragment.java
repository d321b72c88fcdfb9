/*
 * Lists ModelLot gate-entry records and opens LotCollectionActivity for a tapped lot, in a mode
 * chosen by the lot's status. newInstance stores the lots under "data". onCreateView reads them,
 * binds GateEntryListAdapter and sets the item click listener. A tap first calls
 * setPagerSelectedIndex on the host ViewLotsActivity, then chooses a mode and starts the screen
 * through that activity. The result for LOT_COLLECTION_ACTIVITY_REQ therefore reaches the host's
 * onActivityResult.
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
import com.fenvivio.ump.pc.activities.LotCollectionActivity;
import com.fenvivio.ump.pc.activities.ViewLotsActivity;
import com.fenvivio.ump.pc.adapters.GateEntryListAdapter;
import com.fenvivio.ump.pc.models.ModelLot;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class GateEntryPageFragment extends Fragment {

    private ListView listView;
    /**
     * Click positions index straight into this list, which backs the adapter.
     */
    private ArrayList<ModelLot> gateEntryList;
    private GateEntryListAdapter adapter;

    // newInstance method for creating fragment with arguments
    public GateEntryPageFragment newInstance(ArrayList<ModelLot> lots) {
        // The lots go into a new fragment's arguments, which survive fragment re-creation.
        GateEntryPageFragment pageFragment = new GateEntryPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", lots);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //getting passed data for rendering the list view in provided object
        gateEntryList = (ArrayList<ModelLot>) getArguments().get("data");

        //inflating the layout
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_gate_entry_pages_list, null);
        listView = (ListView) view.findViewById(R.id.layout_gate_entry_pages_list_lot_list);

        // instantiating the adapter and passing arguments to lot adapter class
        adapter = new GateEntryListAdapter(getActivity(), gateEntryList);
        listView.setAdapter(adapter);

        //click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ViewLotsActivity) getActivity()).setPagerSelectedIndex();

                final ModelLot modelLot = gateEntryList.get(position);
                Intent lotCollection = null;

                // Status is compared ignoring case. "SAVED", "saved" and "SAV" all open the lot in
                // "mode_edit".
                if (modelLot.getStatus().equalsIgnoreCase("SAVED")
                        || modelLot.getStatus().equalsIgnoreCase("SAV")) {
                    lotCollection = new Intent(getActivity(), LotCollectionActivity.class);
                    lotCollection.putExtra("mode", "mode_edit");
                } else if (modelLot.getStatus().equalsIgnoreCase("PRINTED")) {
                    lotCollection = new Intent(getActivity(), LotCollectionActivity.class);
                    lotCollection.putExtra("mode", "mode_printed");
                } else {
                    lotCollection = new Intent(getActivity(), LotCollectionActivity.class);
                    lotCollection.putExtra("mode", "mode_view");
                }
                // The lot goes with the intent under "obj" whatever the mode, so the target screen
                // always receives the record.
                lotCollection.putExtra("obj", modelLot);
                getActivity().startActivityForResult(lotCollection, Constants.RequestCode.LOT_COLLECTION_ACTIVITY_REQ);
            }
        });
        return view;
    }
}

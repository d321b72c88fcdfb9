/*
 * Shows a page of ModelDOFromPCHolder records in a list and opens a detail screen for the row the
 * user taps. newInstance puts the records into a new fragment's arguments under the key "data".
 * onCreateView reads them back, gives them to DOFromPCListAdapter and sets the click listener. A
 * tap first calls setPagerSelectedIndex on the host ViewBagReceiptsActivity, then starts
 * ViewBagReceiptDetailActivity through that activity, so the host must be a
 * ViewBagReceiptsActivity.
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
import com.fenvivio.ump.pc.activities.ViewBagReceiptDetailActivity;
import com.fenvivio.ump.pc.activities.ViewBagReceiptsActivity;
import com.fenvivio.ump.pc.adapters.DOFromPCListAdapter;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class DOFromPCListPageFragment extends Fragment {

    private ListView listView;
    /**
     * Click positions index straight into this list, so its order must match the rows the adapter
     * shows.
     */
    private ArrayList<ModelDOFromPCHolder> ROList;
    private DOFromPCListAdapter adapter;

    // newInstance method for creating fragment with arguments
    public DOFromPCListPageFragment newInstance(ArrayList<ModelDOFromPCHolder> requests) {
        // The records go to a fresh fragment's arguments rather than a constructor, because
        // Android keeps arguments when it re-creates a fragment.
        DOFromPCListPageFragment pageFragment = new DOFromPCListPageFragment();
        Bundle args = new Bundle();
        // The key "data" must match the one read back in onCreateView.
        args.putSerializable("data", requests);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //getting passed data for rendering the list view in provided object
        ROList = (ArrayList<ModelDOFromPCHolder>) getArguments().get("data");

        //inflating the layout
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_ro_from_pc_pages_list, null);
        listView = (ListView) view.findViewById(R.id.layout_view_ro_from_pc_pages_list_view);

        // instantiating the adapter and passing arguments to adapter class
        adapter = new DOFromPCListAdapter(getActivity(), ROList);
        listView.setAdapter(adapter);

        //click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ViewBagReceiptsActivity) getActivity()).setPagerSelectedIndex();

                // The position matches ROList one to one because the adapter was built from this
                // same list.
                final ModelDOFromPCHolder modelDOFromPCHolder = ROList.get(position);

                Intent showDetail = new Intent(getActivity(), ViewBagReceiptDetailActivity.class);
                showDetail.putExtra("obj", modelDOFromPCHolder);
                // The activity starts this screen rather than the fragment, so the result for
                // DO_FROM_PC_REQ goes to the host activity's onActivityResult.
                getActivity().startActivityForResult(showDetail, Constants.RequestCode.DO_FROM_PC_REQ);
            }
        });
        return view;
    }
}

/*
 * Lists lot-wise dispatch entries handed in through fragment arguments and opens a tapped entry in
 * LotwiseDispatchEntryActivity. It reuses the plain dispatch list layout and keeps the list view
 * and adapter as locals, holding only the data list as a field for the click handler. A tap tells
 * the host ViewLotwiseDispatchActivity to record the pager index and fills the destination name
 * from the database. It then either shows a dialog when the dispatch id is missing or starts the
 * entry activity in edit or view mode.
 */
package com.fenvivio.ump.pc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.LotwiseDispatchEntryActivity;
import com.fenvivio.ump.pc.activities.ViewLotwiseDispatchActivity;
import com.fenvivio.ump.pc.adapters.ViewLotwiseDispatchListAdapter;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchEntry;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DialogUtils;

import java.util.ArrayList;

public class ViewLotwiseDispatchPageFragment extends Fragment  {

    private ArrayList<ModelLotwiseDispatchEntry> viewDispatchList;

    public ViewLotwiseDispatchPageFragment(){}

    /**
     * Configures and returns a new fragment, leaving the one it is called on untouched.
     */
    public ViewLotwiseDispatchPageFragment newInstance(ArrayList<ModelLotwiseDispatchEntry> entryArrayList) {
        ViewLotwiseDispatchPageFragment viewLotwiseDispatchPageFragment = new ViewLotwiseDispatchPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", entryArrayList);
        viewLotwiseDispatchPageFragment.setArguments(args);
        return viewLotwiseDispatchPageFragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are null unless set by newInstance, so a fragment built only with the empty
        // constructor fails here.
        viewDispatchList = (ArrayList<ModelLotwiseDispatchEntry>) getArguments().get("data");
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_dispatch_list,null);
        ListView listView = (ListView)layout.findViewById(R.id.layout_view_dispatch_list_view);

        ViewLotwiseDispatchListAdapter adapter = new ViewLotwiseDispatchListAdapter(getActivity(), viewDispatchList);
        listView.setAdapter(adapter);

        //register for listview item click to open the dispatch entry.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                ((ViewLotwiseDispatchActivity)getActivity()).setPagerSelectedIndex();

                // Position i indexes the same list the adapter was given, so the entry matches the
                // tapped row.
                final ModelLotwiseDispatchEntry dispatchEntry = viewDispatchList.get(i);
                // Any failure in the lookup stores a single space as the name, so the tap still
                // proceeds; the name is set on the list's own object.
                try {
                    String destinationName = DatabaseUtils.getDestinationNamefromCode(getActivity(), dispatchEntry.getDestinationCode(), dispatchEntry.getDispatchType());
                    dispatchEntry.setDestinationName(destinationName);
                } catch (Exception e){
                    dispatchEntry.setDestinationName(" ");
                }
                Intent intent = new Intent(ViewLotwiseDispatchPageFragment.this.getActivity(), LotwiseDispatchEntryActivity.class);

                // A null or empty dispatch id only shows a dialog, and the intent built above is
                // then never used.
                if(TextUtils.isEmpty(dispatchEntry.getDispatchId())) {
                    DialogUtils.getSimpleDialog(getActivity(), R.string.str_menu_screen_en_lbl_view_dispatches, "RO number not generated.").show();
                } else {

                    if(!TextUtils.isEmpty(dispatchEntry.getStatus())) {
                        // The match ignores case, so "saved" or "Sav" opens in edit mode, while
                        // any other status, or none, opens read-only.
                        if(dispatchEntry.getStatus().equalsIgnoreCase("SAVED") || dispatchEntry.getStatus().equalsIgnoreCase("SAV")) {
                            intent.putExtra("mode", "mode_edit");
                        } else {
                            intent.putExtra("mode", "mode_view");
                        }
                    } else {
                        intent.putExtra("mode", "mode_view");
                    }

                    intent.putExtra("obj", dispatchEntry);
                    // Uses the same DISPATCH_ACTIVITY_REQ code as the plain dispatch list, and the
                    // result reaches the host activity's onActivityResult.
                    ViewLotwiseDispatchPageFragment.this.getActivity().startActivityForResult(intent, Constants.RequestCode.DISPATCH_ACTIVITY_REQ);
                }
            }
        });

        return layout;
    }

}

/*
 * Lists dispatch entries handed in through fragment arguments and opens a tapped entry in
 * DispatchEntryActivity. newInstance stores the list under the key "data", and onCreateView reads
 * it back, binds it to the adapter and registers a click handler. On a tap, the handler tells the
 * host ViewDispatchActivity to record the pager index and fills the entry's destination name from
 * the database. It then either shows a dialog when no dispatch id exists or starts the entry
 * activity in edit or view mode.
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
import com.fenvivio.ump.pc.activities.DispatchEntryActivity;
import com.fenvivio.ump.pc.activities.ViewDispatchActivity;
import com.fenvivio.ump.pc.adapters.ViewDispatchListAdapter;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelDispatchEntry;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DialogUtils;

import java.util.ArrayList;

public class ViewDispatchPageFragment extends Fragment  {

    private ArrayList<ModelDispatchEntry> viewDispatchList;
    private ListView listView;
    private ViewDispatchListAdapter adapter;


    public ViewDispatchPageFragment(){}

    /**
     * Configures and returns a new fragment, leaving the one it is called on untouched.
     */
    public ViewDispatchPageFragment newInstance(ArrayList<ModelDispatchEntry> entryArrayList) {
        ViewDispatchPageFragment viewDispatchPageFragment = new ViewDispatchPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", entryArrayList);
        viewDispatchPageFragment.setArguments(args);
        return viewDispatchPageFragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are null unless set by newInstance, so a fragment built only with the empty
        // constructor fails here.
        viewDispatchList = (ArrayList<ModelDispatchEntry>) getArguments().get("data");
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_dispatch_list,null);
        listView = (ListView)layout.findViewById(R.id.layout_view_dispatch_list_view);

        adapter = new ViewDispatchListAdapter(getActivity(),viewDispatchList);
        listView.setAdapter(adapter);

        //register for listview item click to open the dispatch entry.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                ((ViewDispatchActivity)getActivity()).setPagerSelectedIndex();

                // Position i indexes the same list the adapter was given, so the entry matches the
                // tapped row.
                final ModelDispatchEntry dispatchEntry = viewDispatchList.get(i);
                // Any failure in the lookup stores a single space as the name, so the tap still
                // proceeds; the name is set on the list's own object.
                try {
                    String destinationName = DatabaseUtils.getDestinationNamefromCode(getActivity(), dispatchEntry.getDestinationCode(), dispatchEntry.getDispatchType());
                    dispatchEntry.setDestinationName(destinationName);
                } catch (Exception e){
                    dispatchEntry.setDestinationName(" ");
                }
                Intent intent = new Intent(ViewDispatchPageFragment.this.getActivity(), DispatchEntryActivity.class);

                // A null or empty dispatch id only shows a dialog, and the intent built above is
                // then never used.
                if(TextUtils.isEmpty(dispatchEntry.getDispatchId())) {
                    DialogUtils.getSimpleDialog(getActivity(), R.string.str_menu_screen_en_lbl_view_dispatches, "RO number not generated.").show();
                } else {

                    if(!TextUtils.isEmpty(dispatchEntry.getStatus())) {
                        // The match ignores case, so "saved" or "Sav" opens in edit mode, while
                        // any other status such as "SUBMITTED", or none, opens read-only.
                        if(dispatchEntry.getStatus().equalsIgnoreCase("SAVED") || dispatchEntry.getStatus().equalsIgnoreCase("SAV")) {
                            intent.putExtra("mode", "mode_edit");
                        } else {
                            intent.putExtra("mode", "mode_view");
                        }
                    } else {
                        intent.putExtra("mode", "mode_view");
                    }

                    intent.putExtra("obj", dispatchEntry);
                    // Started from the host activity, so the result reaches the activity's
                    // onActivityResult under DISPATCH_ACTIVITY_REQ rather than this fragment.
                    ViewDispatchPageFragment.this.getActivity().startActivityForResult(intent, Constants.RequestCode.DISPATCH_ACTIVITY_REQ);
                }
            }
        });

        return layout;
    }

}

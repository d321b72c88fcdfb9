/*
 * Lists farmer records handed in through fragment arguments and opens a tapped record in a
 * registration or modification screen. newInstance stores the list under "data", and onCreateView
 * reads it back into the adapter. A tap tells the host ViewFarmerActivity to record the pager
 * index and reloads the farmer from the database by id proof number, id proof type and
 * farmerTacId. It then picks the screen from that stored copy's synced and modified flags.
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
import com.fenvivio.ump.pc.activities.FarmerModificationActivity;
import com.fenvivio.ump.pc.activities.FarmerRegistrationActivity;
import com.fenvivio.ump.pc.activities.ViewFarmerActivity;
import com.fenvivio.ump.pc.adapters.ViewFarmersListAdapter;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelFarmerRegistrationResponse;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class ViewFarmerPageFragment extends Fragment  {

    private ArrayList<ModelFarmerRegistration> viewFarmerList;
    private ListView listView;
    private ViewFarmersListAdapter adapter;


    public ViewFarmerPageFragment(){}

    /**
     * Configures and returns a new fragment, leaving the one it is called on untouched.
     */
    public ViewFarmerPageFragment newInstance(ArrayList<ModelFarmerRegistration> entryArrayList) {
        ViewFarmerPageFragment viewFarmerPageFragment = new ViewFarmerPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", entryArrayList);
        viewFarmerPageFragment.setArguments(args);
        return viewFarmerPageFragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are null unless set by newInstance, so a fragment built only with the empty
        // constructor fails here.
        viewFarmerList = (ArrayList<ModelFarmerRegistration>) getArguments().get("data");
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_farmer_list,null);
        listView = layout.findViewById(R.id.layout_view_farmer_list_view);

        adapter = new ViewFarmersListAdapter(getActivity(),viewFarmerList);
        listView.setAdapter(adapter);

        //register for listview item click to open the farmer record.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                ((ViewFarmerActivity)getActivity()).setPagerSelectedIndex();

                // Position i indexes the same list the adapter was given, so the entry matches the
                // tapped row.
                final ModelFarmerRegistration farmerEntry = viewFarmerList.get(i);

                // The database copy, not the list item, is what gets passed on, so the next screen
                // sees the stored flags and fields.
                ModelFarmerRegistration farmerFromDB = DatabaseUtils.getFarmerFromDB(getActivity(), farmerEntry.getIdProofNumber(), farmerEntry.getIdProofType(), farmerEntry.getFarmerTacId());
                Intent intent = null;

                // Unsynced and modified goes to FarmerModificationActivity, while every other
                // case, whether unsynced and unmodified or synced, opens
                // FarmerRegistrationActivity for a result.
                if(!farmerFromDB.isSynced()) {
                     if(farmerFromDB.isModified()) {

                         // The modification screen gets the record wrapped in a response object
                         // under "_farmerRegistration", not under "_obj".
                         ModelFarmerRegistrationResponse response =new ModelFarmerRegistrationResponse();
                         response.setFarmerObject(farmerFromDB);

                         intent = new Intent(getActivity(), FarmerModificationActivity.class);
                         intent.putExtra("_farmerRegistration", response);
                         // Started without a request code, so no result comes back from this
                         // branch.
                         getActivity().startActivity(intent);

                     } else {
                        intent = new Intent(ViewFarmerPageFragment.this.getActivity(), FarmerRegistrationActivity.class);
                        intent.putExtra("_obj", farmerFromDB);
                        // The result goes to the host activity's onActivityResult with
                        // FARMER_REGISTRATION_ACTIVITY_REQ.
                        ViewFarmerPageFragment.this.getActivity().startActivityForResult(intent, Constants.RequestCode.FARMER_REGISTRATION_ACTIVITY_REQ);
                     }
                } else {
                    intent = new Intent(ViewFarmerPageFragment.this.getActivity(), FarmerRegistrationActivity.class);
                    intent.putExtra("_obj", farmerFromDB);
                    ViewFarmerPageFragment.this.getActivity().startActivityForResult(intent, Constants.RequestCode.FARMER_REGISTRATION_ACTIVITY_REQ);
                }
            }
        });

        return layout;
    }

}

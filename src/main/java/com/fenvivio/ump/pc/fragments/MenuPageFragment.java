/*
 * Shows the app's main menu as a grid of ModelMenu items and turns a tapped item into navigation
 * or an action on the host. newInstance puts the items into a new fragment's arguments under
 * "data". onCreateView reads them, binds MenuListAdapter and sends each tap to processEventClick.
 * That method chooses by the item's serial number, not by its grid position. Most items open an
 * activity with FLAG_ACTIVITY_SINGLE_TOP. Items 9, 15, 16 and 18 first read AppPreferences for the
 * user role or the partial-dispatch flag. Items 19, 20 and 24 act on the host activity itself, and
 * 25 logs out.
 */
package com.fenvivio.ump.pc.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.BagTrackerActivity;
import com.fenvivio.ump.pc.activities.CenterReportActivity;
import com.fenvivio.ump.pc.activities.DailyInventorySummaryActivity;
import com.fenvivio.ump.pc.activities.DispatchEntryActivity;
import com.fenvivio.ump.pc.activities.FarmerRegistrationActivity;
import com.fenvivio.ump.pc.activities.LotCollectionActivity;
import com.fenvivio.ump.pc.activities.LotRejectionActivity;
import com.fenvivio.ump.pc.activities.LotwiseDispatchEntryActivity;
import com.fenvivio.ump.pc.activities.MenuActivity;
import com.fenvivio.ump.pc.activities.NewLotCollectionActivity;
import com.fenvivio.ump.pc.activities.SettingsActivity;
import com.fenvivio.ump.pc.activities.SupportActivity;
import com.fenvivio.ump.pc.activities.ViewBagReceiptsActivity;
import com.fenvivio.ump.pc.activities.ViewDispatchActivity;
import com.fenvivio.ump.pc.activities.ViewDispatchSummaryActivity;
import com.fenvivio.ump.pc.activities.ViewDuplicateLotsActivity;
import com.fenvivio.ump.pc.activities.ViewFarmerActivity;
import com.fenvivio.ump.pc.activities.ViewInventoryActivity;
import com.fenvivio.ump.pc.activities.ViewLotsActivity;
import com.fenvivio.ump.pc.activities.ViewLotwiseDispatchActivity;
import com.fenvivio.ump.pc.activities.ViewLotwiseDispatchSummaryActivity;
import com.fenvivio.ump.pc.activities.ViewNewLotListActivity;
import com.fenvivio.ump.pc.activities.ViewROActivity;
import com.fenvivio.ump.pc.activities.ViewRORequestActivity;
import com.fenvivio.ump.pc.activities.ViewRejectedLotsActivity;
import com.fenvivio.ump.pc.adapters.MenuListAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelMenu;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;

/**
 * This fragment shows menu items
 */
public class MenuPageFragment extends Fragment {

    private GridView gridView;
    private ArrayList<ModelMenu> menuList;
    private MenuListAdapter adapter;
    /**
     * Set only by newInstance on the instance that calls it. processEventClick uses getActivity()
     * instead.
     */
    private Context mContext;
    /**
     * Reassigned on every click in processEventClick from the attached activity.
     */
    private AppPreferences preferences;

    // newInstance method for creating fragment with arguments
    public MenuPageFragment newInstance(Context context, ArrayList<ModelMenu> lots) {
        this.mContext = context;
        this.preferences = new AppPreferences(context);
        // The returned fragment gets only the "data" argument. Fields set on this instance above
        // do not carry over to it.
        MenuPageFragment pageFragment = new MenuPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", lots);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //getting passed data for rendering the list view in provided object
        menuList = (ArrayList<ModelMenu>) getArguments().get("data");

        //inflating the layout
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_menu_grid_list, null);
        gridView = (GridView) view.findViewById(R.id.layout_menu_grid_list_grid_view);

        // instantiating the adapter and passing arguments to adapter class
        adapter = new MenuListAdapter(getActivity(), menuList);
        // The stretch mode widens the columns to share the grid's full width.
        gridView.setColumnWidth(-1);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setAdapter(adapter);

        //click listener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the model on, not the position, so items work by serial number even if
                // the grid order changes.
                final ModelMenu model = menuList.get(position);
                processEventClick(model);
            }
        });
        return view;
    }

    private void processEventClick(ModelMenu model) {
        // Rebuilt from the host activity on each tap, so the role and dispatch checks below read
        // that activity's preferences.
        preferences = new AppPreferences(getActivity());
        // A serial number outside 1 to 25 matches no case, and the tap does nothing.
        switch (model.getSerialNumber()) {
            case 1: {
                Intent intent = new Intent(getActivity(), ViewBagReceiptsActivity.class);
                // SINGLE_TOP reuses the target if it is already at the top of the task instead of
                // stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(getActivity(), FarmerRegistrationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 3: {
                Intent intent = new Intent(getActivity(), ViewFarmerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 4: {
                Intent intent = new Intent(getActivity(), LotCollectionActivity.class);
                // "mode_new" tells the lot collection screen to start a blank entry.
                intent.putExtra("mode", "mode_new");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 5: {
                Intent intent = new Intent(getActivity(), ViewLotsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 6: {
                Intent intent = new Intent(getActivity(), ViewDuplicateLotsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 7: {
                Intent intent = new Intent(getActivity(), LotRejectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The rejection screen opens in "mode_new", unlike the list pages, which pass edit
                // or view modes.
                intent.putExtra("mode", "mode_new");
                startActivity(intent);
                break;
            }

            case 8: {
                Intent intent = new Intent(getActivity(), ViewRejectedLotsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 9: {

                // The role must equal one of nine whole strings, ignoring case. "sc,cy" passes,
                // but "CY,SC" or "SC, CY" with a space is rejected, because the order and spacing
                // must match.
                if (!preferences.getUserRole().equalsIgnoreCase("SO") && !preferences.getUserRole().equalsIgnoreCase("SC") &&
                        !preferences.getUserRole().equalsIgnoreCase("SC,CY") && !preferences.getUserRole().equalsIgnoreCase("SC,CA")
                        && !preferences.getUserRole().equalsIgnoreCase("SC,CW") && !preferences.getUserRole().equalsIgnoreCase("SC,CY,CW")
                        && !preferences.getUserRole().equalsIgnoreCase("SC,CY,CA") && !preferences.getUserRole().equalsIgnoreCase("SC,CA,CW")
                        && !preferences.getUserRole().equalsIgnoreCase("SC,CY,CA,CW")) {

                    // Any other role gets an error dialog and the new lot screen never opens.
                    DialogUtils.getSimpleDialog(getActivity(), R.string.app_name, "Role is incorrect!!!").show();
                } else {
                    Intent intent = new Intent(getActivity(), NewLotCollectionActivity.class);
                    intent.putExtra("mode", "mode_new");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }

                break;
            }

            case 10: {
                Intent intent = new Intent(getActivity(), ViewNewLotListActivity.class);
                // The list screen gets "mode_new" too, even though it only shows lots.
                intent.putExtra("mode", "mode_new");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 11: {
                Intent intent = new Intent(getActivity(), ViewInventoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 12: {
                Intent intent = new Intent(getActivity(), BagTrackerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 13: {
                Intent intent = new Intent(getActivity(), ViewRORequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 14: {
                Intent intent = new Intent(getActivity(), ViewROActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 15: {

                Intent intent = null;

                // The partial-dispatch setting chooses between the lot-wise screens and the plain
                // ones. Items 16 and 18 use the same flag for the view and summary screens.
                if (preferences.getIsPartialDispatch()) {
                    intent = new Intent(getActivity(), LotwiseDispatchEntryActivity.class);
                } else {
                    intent = new Intent(getActivity(), DispatchEntryActivity.class);
                }

                // The mode extra is set after the branch, so both dispatch entry screens receive
                // "mode_new".
                intent.putExtra("mode", "mode_new");
                startActivity(intent);
                break;
            }

            case 16: {
                Intent intent = null;

                if (preferences.getIsPartialDispatch()) {
                    intent = new Intent(getActivity(), ViewLotwiseDispatchActivity.class);
                } else {
                    intent = new Intent(getActivity(), ViewDispatchActivity.class);
                }
                // Unlike most items, items 16, 17 and 18 start without SINGLE_TOP, so tapping
                // again can stack another copy.
                startActivity(intent);
                break;
            }

            case 17: {
                Intent intent = new Intent(getActivity(), DailyInventorySummaryActivity.class);
                startActivity(intent);
                break;
            }

            case 18: {
                Intent intent = null;

                if (preferences.getIsPartialDispatch()) {
                    intent = new Intent(getActivity(), ViewLotwiseDispatchSummaryActivity.class);
                } else {
                    intent = new Intent(getActivity(), ViewDispatchSummaryActivity.class);
                }
                startActivity(intent);
                break;
            }


            // Master data download runs in the host, so this item needs the host to be a
            // MenuActivity.
            case 19: {
                ((MenuActivity) getActivity()).processMasterDatadownload();
                break;
            }

            // Transaction download also runs in MenuActivity, through the same cast.
            case 20: {
                ((MenuActivity) getActivity()).executeDownloadTrans();
                break;
            }


            case 21: {
                Intent intent = new Intent(getActivity(), CenterReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 22: {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                // Started for a result from the fragment, with REQ_CODE_SETTING_ACTIVITY as the
                // request code.
                startActivityForResult(intent, Constants.IntentKeys.REQ_CODE_SETTING_ACTIVITY);
                break;
            }

            case 23: {
                Intent intent = new Intent(getActivity(), SupportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }

            case 24: {
                // Closes the host activity and with it this menu.
                getActivity().finish();
                break;
            }

            case 25: {
                // mContext is only set on the instance that called newInstance, not on this fragment
                Utils.logoutFromApplication(getActivity());
                break;
            }
        }
    }
}

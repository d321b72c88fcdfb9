/*
 * Shows each lot queued for dispatch as a row of lot number, quantity and bag count, reading rows
 * straight from the static list LotwiseDispatchEntryActivity.lotsTobeDispatched, so that list and
 * this adapter must change together. Tapping any of the three fields opens the lot-wise dispatch
 * dialog for that row; a confirmed edit replaces the list entry at the position the dialog returns
 * and reports the list to the activity with "add". The delete button asks for confirmation,
 * removes the lot from the database and the list, resizes the list view, sets the commodity and
 * season spinners and asks the activity to fetch lots again. Every callback casts mContext to
 * LotwiseDispatchEntryActivity, so the adapter must be built with that activity as its context.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.LotwiseDispatchEntryActivity;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.LotwiseDispatchDialogListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDispatchLot;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;

public class DispatchListViewAdapter extends BaseAdapter {
    /**
     * One dialog reference shared by every row: the field click handlers build a new dialog only
     * when this is null or not showing, so a second tap while an edit dialog is open does nothing.
     */
    private AlertDialog DispatchItems=null;
    private String  mModeView;
    Context mContext;

    /**
     * A modeView equal to "mode_view", ignoring case, hides the delete button on every row.
     */
    public DispatchListViewAdapter(Context context,
                                   ArrayList<ModelDispatchLot> dispatchLotList,String modeView) {
        this.mContext = context;
        this.mModeView = modeView;
    }

    /**
     * Count and items come from the activity's static list on each call, so edits made there
     * appear once notifyDataSetChanged runs.
     */
    @Override public int getCount() {
        return LotwiseDispatchEntryActivity.lotsTobeDispatched.size();
    }

    @Override public Object getItem(int position) {
        return LotwiseDispatchEntryActivity.lotsTobeDispatched.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so every field that a row sets must be set on each call or an old row's
     * value stays visible; the three texts are cleared when null.
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {


        View v = convertView;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the row's root layout parameters are not resolved
            // against the ListView.
            v = vi.inflate(R.layout.layout_dispatch_row_item, null);
        }
        EditText mlotNo =  v.findViewById(R.id.edt_lot_no);
        EditText mQuntityToBeDispatch =  v.findViewById(R.id.edt_quantity_to_be_dispatch1);
        EditText mBagsToBeDispatch =  v.findViewById(R.id.edt_bags_to_be_dispatch1);
        ImageButton mDeleteImageButton = v.findViewById(R.id.removeRejectRow);
        // The row's model is captured by all four listeners below; the delete path looks up its
        // index again at click time instead of trusting position.
        final ModelDispatchLot modelLotWiseDispatch = LotwiseDispatchEntryActivity.lotsTobeDispatched.get(position);
        if(modelLotWiseDispatch.getLot_no()!=null)
            mlotNo.setText(modelLotWiseDispatch.getLot_no());
        else
            mlotNo.setText("");

        if(modelLotWiseDispatch.getQuantity_to_be_dispatch()!=null)
            mQuntityToBeDispatch.setText(modelLotWiseDispatch.getQuantity_to_be_dispatch());
        else
            mQuntityToBeDispatch.setText("");

        if(modelLotWiseDispatch.getBags_to_be_dispatch()!=null)

            mBagsToBeDispatch.setText(modelLotWiseDispatch.getBags_to_be_dispatch());
        else
            mBagsToBeDispatch.setText("");

        // The button's visibility is set on both branches because a recycled row may carry the
        // other state.
        if(mModeView.equalsIgnoreCase("mode_view")){
            mDeleteImageButton.setVisibility(View.GONE);
        }else{
            mDeleteImageButton.setVisibility(View.VISIBLE);
        }


        mDeleteImageButton.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {

                AlertDialog deleteDialog = DialogUtils.getConfirmationDialog(
                        mContext,
                        "Are you sure you want to delete?",
                        "Yes",
                        "No", new AlertDialogListener() {
                            @Override public void onConfirmed(boolean confirmed) {
                                if(confirmed) {

                                 // The fetch-lots call after this block runs on every confirmed
                                 // delete, even when a step in here throws.
                                 try {
                                     // The index is found when the dialog is confirmed, because
                                     // rows removed earlier can shift this lot away from the
                                     // position captured when the row was bound.
                                     int pos=LotwiseDispatchEntryActivity.lotsTobeDispatched.indexOf(modelLotWiseDispatch);
                                     // The database row is deleted first, keyed by lot number,
                                     // dispatch id and pack type; if that call throws, the lot
                                     // stays in the list and the stack trace is printed.
                                     DatabaseUtils.deleteLotDetailForLotwiseDispatch(mContext,modelLotWiseDispatch.getLot_no(),modelLotWiseDispatch.getDispatchId(),modelLotWiseDispatch.getPack_type());
                                    // Removal is by index; if indexOf found nothing it returns -1,
                                    // remove throws, and the catch below handles it.
                                    LotwiseDispatchEntryActivity.lotsTobeDispatched.remove(pos);

    ((LotwiseDispatchEntryActivity) mContext).setParameters(LotwiseDispatchEntryActivity.lotsTobeDispatched,"delete");

                                    // The list view height is recomputed from the remaining items
                                    // before the adapter is told the data changed.
                                    Utils.setListViewHeightBasedOnItems(LotwiseDispatchEntryActivity.dispatchListView);
                                    ((LotwiseDispatchEntryActivity) mContext).dispatchListViewAdapter.notifyDataSetChanged();
                                    // An empty list unlocks the commodity and season spinners;
                                    // with even one lot left they stay locked, so all queued lots
                                    // keep one commodity and season.
                                    if(LotwiseDispatchEntryActivity.lotsTobeDispatched.size()==0)
                                    ((LotwiseDispatchEntryActivity) mContext).setCommoditySeasonSpinnersEnabled(true);
                                    else
                                        ((LotwiseDispatchEntryActivity) mContext).setCommoditySeasonSpinnersEnabled(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                    ((LotwiseDispatchEntryActivity) mContext).executeFetchLotsTask();
                                }
                            }

                        });
                deleteDialog.show();

            }
        });

        // The lot number, quantity and bag fields share this handler's logic; each opens the same
        // dialog for this row.
        mlotNo.setOnClickListener(new View.OnClickListener() {
            ArrayList<ModelDispatchLot> mModelDispatchArrayList;
            @Override
            public void onClick(View view) {

                // The modelLotWiseDispatch null check only matters if the list held a null entry;
                // the DispatchItems check keeps two edit dialogs from stacking.
                if (modelLotWiseDispatch != null && (DispatchItems == null || (DispatchItems != null && !DispatchItems.isShowing()))) {
                    try {
                        // A new list holding the lots queued at tap time is passed to the dialog,
                        // so adding to or removing from it does not change the static list.
                        mModelDispatchArrayList=new ArrayList<>();
                        mModelDispatchArrayList.addAll(LotwiseDispatchEntryActivity.lotsTobeDispatched);
                        // The dialog receives the row's model, its bound position, the view mode,
                        // and the lot's commodity and season along with the snapshot list.
                        DispatchItems = DialogUtils.dialoglotwiseDispatch(modelLotWiseDispatch,position, mModeView ,
                                mContext,
                                new LotwiseDispatchDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean confirmed, ModelDispatchLot modeLotwiseDispatch, int position) {
                                        if (confirmed) {
                                            try {

                                                // The entry is replaced at the position the dialog
                                                // hands back, which may differ from this row's
                                                // position.
                                                LotwiseDispatchEntryActivity.lotsTobeDispatched.set(position, modeLotwiseDispatch);
                                                // The rows are redrawn before the activity receives
                                                // the updated list with "add".
                                                notifyDataSetChanged();

                                                ((LotwiseDispatchEntryActivity) mContext).setParameters(LotwiseDispatchEntryActivity.lotsTobeDispatched,"add");
                                            } catch (Exception e) {
                                                Logger.log(e);
                                            }
                                        }
                                    }
                                },mModelDispatchArrayList,modelLotWiseDispatch.getCommodity(),modelLotWiseDispatch.getSeason_id(),mModelDispatchArrayList);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // show() sits outside the try, so it runs only after dialoglotwiseDispatch has
                    // returned or thrown ParseException.
                    DispatchItems.show();
                }
            }
        });


        // Same flow as the lot number field: a snapshot list, one dialog at a time, and on confirm
        // the entry is replaced and "add" is reported.
        mQuntityToBeDispatch.setOnClickListener(new View.OnClickListener() {
            ArrayList<ModelDispatchLot> mModelDispatchArrayList;
            @Override
            public void onClick(View view) {

                if (modelLotWiseDispatch != null && (DispatchItems == null || (DispatchItems != null && !DispatchItems.isShowing()))) {
                    try {
                        mModelDispatchArrayList=new ArrayList<>();
                        mModelDispatchArrayList.addAll(LotwiseDispatchEntryActivity.lotsTobeDispatched);
                        DispatchItems = DialogUtils.dialoglotwiseDispatch(modelLotWiseDispatch,position, mModeView ,
                                mContext,
                                new LotwiseDispatchDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean confirmed, ModelDispatchLot modeLotwiseDispatch, int position) {
                                        if (confirmed) {
                                            try {

                                                LotwiseDispatchEntryActivity.lotsTobeDispatched.set(position, modeLotwiseDispatch);
                                                notifyDataSetChanged();

                                                ((LotwiseDispatchEntryActivity) mContext).setParameters(LotwiseDispatchEntryActivity.lotsTobeDispatched,"add");
                                            } catch (Exception e) {
                                                Logger.log(e);
                                            }
                                        }
                                    }
                                },mModelDispatchArrayList,modelLotWiseDispatch.getCommodity(),modelLotWiseDispatch.getSeason_id(),mModelDispatchArrayList);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    DispatchItems.show();
                }
            }
        });


        // Same flow again for the bag count field.
        mBagsToBeDispatch.setOnClickListener(new View.OnClickListener() {
            ArrayList<ModelDispatchLot> mModelDispatchArrayList;
            @Override
            public void onClick(View view) {

                if (modelLotWiseDispatch != null && (DispatchItems == null || (DispatchItems != null && !DispatchItems.isShowing()))) {
                    try {
                        mModelDispatchArrayList=new ArrayList<>();
                        mModelDispatchArrayList.addAll(LotwiseDispatchEntryActivity.lotsTobeDispatched);
                        DispatchItems = DialogUtils.dialoglotwiseDispatch(modelLotWiseDispatch,position, mModeView ,
                                mContext,
                                new LotwiseDispatchDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean confirmed, ModelDispatchLot modeLotwiseDispatch, int position) {
                                        if (confirmed) {
                                            try {

                                                LotwiseDispatchEntryActivity.lotsTobeDispatched.set(position, modeLotwiseDispatch);
                                                notifyDataSetChanged();

                                                ((LotwiseDispatchEntryActivity) mContext).setParameters(LotwiseDispatchEntryActivity.lotsTobeDispatched,"add");
                                            } catch (Exception e) {
                                                Logger.log(e);
                                            }
                                        }
                                    }
                                },mModelDispatchArrayList,modelLotWiseDispatch.getCommodity(),modelLotWiseDispatch.getSeason_id(),mModelDispatchArrayList);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    DispatchItems.show();
                }
            }
        });


        // The same recycled or new view is returned with its texts, visibility and listeners all
        // reset for this position.
        return v;
    }

}

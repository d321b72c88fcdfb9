/*
 * Binds each lot in a list to one row of a list layout, filling text fields and then choosing, per
 * row, either an action button or a status label. The choice depends on the user role read from
 * AppPreferences and on the lot's overall, assaying, assaying-approval and weighing statuses. Rows
 * are recycled through a ViewHolder kept in the view's tag, so every bind first resets the button
 * and label and then lets one role branch set them. A tap on the button opens one of three
 * activities, picked by the button's caption at tap time, with the lot passed as an intent extra.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.LotAssayingActivity;
import com.fenvivio.ump.pc.activities.LotAssayingApprovalActivity;
import com.fenvivio.ump.pc.activities.WeighmentActivity;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelNewLot;

import java.util.ArrayList;

/**
 * Passes resource id 0 to ArrayAdapter; getView is overridden, so that id is never used to build a
 * row.
 */
public class ViewNewLotListAdapter extends ArrayAdapter<ModelNewLot> {
	private final Context mContext;
	/**
	 * Holds the same list reference given to super, so a position indexes the adapter's count and
	 * this list alike.
	 */
	private final ArrayList<ModelNewLot> listData;
	
	public ViewNewLotListAdapter(Context context, ArrayList<ModelNewLot> data) {
		super(context, 0, data);
		mContext = context;
		listData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Built on every bind, so the role is read afresh each time a row is drawn and a changed
		// role shows on the next redraw.
		final AppPreferences app = new AppPreferences(mContext);
		// Positions come from the list view within the adapter's count, so this lookup needs no
		// bounds check as long as the list is not shrunk without notifying the adapter.
		final ModelNewLot item = listData.get(position);
		final ViewHolder holder;

		// A null convertView means no row is available for reuse, so one is inflated and its child
		// views are looked up once into a new holder.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null root means the parent's layout params are not applied to the
			// row's root element.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_new_view_lots_item, null);
			holder.farmerId = (TextView)convertView.findViewById(R.id.layout_view_lot_new_farmer_id);
			holder.lotReferenceNumber = (TextView)convertView.findViewById(R.id.layout_view_lot_new_lot_ref_number);
			holder.commodity = (TextView)convertView.findViewById(R.id.layout_view_lot_new_commodity);
			holder.grossQuantity = (TextView)convertView.findViewById(R.id.layout_view_lot_new_gross_qty);
			holder.actionBtn = (Button)convertView.findViewById(R.id.layout_view_lot_btn_action);
			holder.status = (TextView)convertView.findViewById(R.id.layout_view_lot_new_status);
			// Storing the holder in the tag lets later binds of this recycled view skip every
			// findViewById call.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		holder.farmerId.setText(item.getFarmerId());
		// the lot id is shown only once the lot is completed
		if(item.getLotStatus()!=null && (item.getLotStatus().equalsIgnoreCase("COMPLETED") || item.getLotStatus().equalsIgnoreCase("C"))){
			// For a completed lot with reference "LR7" and id "42" the cell shows "LR7" and, on a
			// second line, "(42)".
			holder.lotReferenceNumber.setText(item.getLotReferenceNumber()+"\n("+item.getLotId()+")");
		}else{
			holder.lotReferenceNumber.setText(item.getLotReferenceNumber());
		}
		holder.commodity.setText(item.getCommodity());
		// The literal is placed first, so a null lot status is simply treated as not completed. A
		// status of "c" or "Completed" shows the actual quantity; any other status, null included,
		// shows the approximate quantity.
		if("COMPLETED".equalsIgnoreCase(item.getLotStatus())
				|| "C".equalsIgnoreCase(item.getLotStatus())){
			holder.grossQuantity.setText(item.getLotActualQty());
		}else{
			holder.grossQuantity.setText(item.getLotApproxQuantity());
		}

		// The listener is replaced on every bind because a recycled button still holds the
		// previous row's listener. The new one captures this bind's holder and item, so a tap
		// always opens the lot this row now shows.
		holder.actionBtn.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The caption is read at tap time and must match, ignoring case, one of the three
				// captions set by the role branches below. Any other caption makes the tap do
				// nothing.
				if (holder.actionBtn.getText().toString().equalsIgnoreCase("ASSAYING")) {
					final Intent intent = new Intent(mContext, LotAssayingActivity.class);
					// putExtra has no overload for an arbitrary object, so ModelNewLot must be
					// Serializable or Parcelable for this to compile. Both assaying screens
					// receive the lot under the key "_obj".
					intent.putExtra("_obj", item);
					mContext.startActivity(intent);
				} else if(holder.actionBtn.getText().toString().equalsIgnoreCase("ASSAYING APPROVAL")){
					final Intent intent = new Intent(mContext, LotAssayingApprovalActivity.class);
					intent.putExtra("_obj", item);
					mContext.startActivity(intent);
				} else if(holder.actionBtn.getText().toString().equalsIgnoreCase("WEIGHING")){
					final Intent intent = new Intent(mContext, WeighmentActivity.class);
					// The weighing screen receives the lot under the key "obj", not "_obj". Any
					// change to these keys has to match what each activity reads.
					intent.putExtra("obj", item);
					mContext.startActivity(intent);
				}

			}
		});
		// These cached values and the getters called directly further down return the same fields,
		// so the branches may use either form.
		String assayingStatus = item.getLotAssayingStatus();
		String assayingApprovalStatus = item.getLotAssayingApprovalStatus();
		String userRole = app.getUserRole();
		// Hides the button and clears the label, so a recycled row cannot keep the previous lot's
		// action. Any lot that matches no branch below ends with no button and an empty label. The
		// label's visibility is not reset here, so it keeps whatever state the recycled row left.
		holder.actionBtn.setVisibility(View.GONE);
		holder.status.setText("");

		// Roles are matched as whole strings ignoring case, so "sc" matches but "SC,CY" does not.
		// Combined roles are handled further down, where the order of the parts matters: "CY,SC"
		// matches none of the combined branches.
		if(userRole!=null
				&&(userRole.equalsIgnoreCase("SC") || userRole.equalsIgnoreCase("SO"))){
			holder.actionBtn.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
			// The raw stored status is shown as is, so a lot with status "P" shows "P".
			holder.status.setText(item.getLotStatus());
		} else if(userRole.equalsIgnoreCase("CY")){

			// A single CY role gets the assaying button only when the assaying status is "N". For
			// "A" or "R" it gets a status label instead, and any other value leaves the reset row.
			if(item.getLotAssayingStatus().equalsIgnoreCase("N")){
				holder.actionBtn.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.GONE);
				holder.actionBtn.setText("ASSAYING");
			}
			else if(item.getLotAssayingStatus().equalsIgnoreCase("A") || item.getLotAssayingStatus().equalsIgnoreCase("R")){
				holder.actionBtn.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
				if(item.getLotAssayingStatus().equalsIgnoreCase("A")){
					holder.status.setText("ASSAYED");
				}else if(assayingStatus.equalsIgnoreCase("R")){
					holder.status.setText("ASSAYING REJECTED");
				}
			}
		}

		else if(userRole.equalsIgnoreCase("CA")){
			// A single CA role acts only on lots whose assaying status is "A". The approval status
			// then picks between the approval button and a label. When assaying is "N" or "R", a
			// label shows which earlier step is holding the lot.
			if(item.getLotAssayingStatus().equalsIgnoreCase("A")){
				if(assayingApprovalStatus.equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING APPROVAL");
				}
				else if(assayingApprovalStatus.equalsIgnoreCase("R")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("APPROVAL REJECTED");
				}
				else if(assayingApprovalStatus.equalsIgnoreCase("A")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("APPROVED");
				}
			}
			else if(item.getLotAssayingStatus().equalsIgnoreCase("N")){
				holder.actionBtn.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("ASSAYING PENDING");
			}
			else if(item.getLotAssayingStatus().equalsIgnoreCase("R")){
				holder.actionBtn.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("ASSAYING REJECTED");
			}
		}

		else if(userRole.equalsIgnoreCase("CW")){
			// A single CW role acts only once assaying approval is "A". The weighing status then
			// picks between the weighing button and a label. Approval values "N" and "R" only get
			// labels.
			if(item.getLotAssayingApprovalStatus().equalsIgnoreCase("A")){
				if(item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("WEIGHING");
				}
				else if(item.getLotWeighingStatus().equalsIgnoreCase("R")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("WEIGHING REJECTED");
				}
				else if(item.getLotWeighingStatus().equalsIgnoreCase("A")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("WEIGHED");
				}
			}
			else if(assayingApprovalStatus.equalsIgnoreCase("N")){
				holder.actionBtn.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("APPROVAL PENDING");
			}
			else if(assayingApprovalStatus.equalsIgnoreCase("R")){
				holder.actionBtn.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("APPROVAL REJECTED");
			}
		}

		// Without a lot status no combined-role branch applies; the row keeps its reset state.
		else if(item.getLotStatus()==null){
		}

		//SC,CY
		else if(userRole.equalsIgnoreCase("SC,CY")){

			// The empty null-status branch above means the lot status is non-null in this and
			// every later combined-role branch. The assaying, approval and weighing statuses are
			// not checked for null anywhere. In each combined branch all three statuses are tested
			// together as a triple, and triples not listed leave the reset row.
			if(item.getLotStatus().equalsIgnoreCase("P") || item.getLotStatus().equalsIgnoreCase("PENDING")){
				// With all three steps at "N", the first step this role holds, assaying, is
				// offered as a button. A lot that is already assayed only gets the "ASSAYED"
				// label, because approval belongs to another role.
				if(item.getLotAssayingStatus().equalsIgnoreCase("N") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING");
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("ASSAYED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}else if(item.getLotStatus().equalsIgnoreCase("R") || item.getLotStatus().equalsIgnoreCase("REJECTED")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("R") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("ASSAYING REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}else if(("SAVED").equalsIgnoreCase(item.getLotStatus())){
				holder.status.setText(item.getLotStatus());
				holder.status.setVisibility(View.VISIBLE);
				holder.actionBtn.setVisibility(View.GONE);
			}

		}

		//SC,CA
		else if(userRole.equalsIgnoreCase("SC,CA")){

			// SC,CA cannot assay, so an untouched lot only gets a pending label. An assayed but
			// unapproved lot offers the approval button.
			if(item.getLotStatus().equalsIgnoreCase("P") || item.getLotStatus().equalsIgnoreCase("PENDING")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING APPROVAL");
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("APPROVED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("N") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					// The short code "P" is expanded to "PENDING", while the full word is shown as
					// stored. A lot stored as "Pending" therefore shows "Pending".
					if(item.getLotStatus().equalsIgnoreCase("P")){
						holder.status.setText("PENDING");
						holder.status.setVisibility(View.VISIBLE);
						holder.actionBtn.setVisibility(View.GONE);
					}else if(item.getLotStatus().equalsIgnoreCase("PENDING")){
						holder.status.setText(item.getLotStatus());
						holder.status.setVisibility(View.VISIBLE);
						holder.actionBtn.setVisibility(View.GONE);
					}
				}
			}else if(item.getLotStatus().equalsIgnoreCase("R") || item.getLotStatus().equalsIgnoreCase("REJECTED")){
				// Under a rejected lot status, only the triple with assaying "A", approval "R" and
				// weighing "N" is labelled. Other rejected triples leave the reset row.
				if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("R") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("APPROVAL REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}else if(("SAVED").equalsIgnoreCase(item.getLotStatus())){
				holder.status.setText(item.getLotStatus());
				holder.status.setVisibility(View.VISIBLE);
				holder.actionBtn.setVisibility(View.GONE);
			}

		}

		//SC,CW
		else if(userRole.equalsIgnoreCase("SC,CW")){

			// SC,CW is offered weighing only when both assaying and approval are "A". This branch
			// has no case for a rejected lot status, so such lots keep the reset row.
			if(item.getLotStatus().equalsIgnoreCase("P") || item.getLotStatus().equalsIgnoreCase("PENDING")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("WEIGHING");
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("A")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("WEIGHED");
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("R")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("WEIGHING REJECTED");
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("N") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					if(item.getLotStatus().equalsIgnoreCase("P")){
						holder.status.setText("PENDING");
						holder.status.setVisibility(View.VISIBLE);
						holder.actionBtn.setVisibility(View.GONE);
					}else if(item.getLotStatus().equalsIgnoreCase("PENDING")){
						holder.status.setText(item.getLotStatus());
						holder.status.setVisibility(View.VISIBLE);
						holder.actionBtn.setVisibility(View.GONE);
					}
				}
			}
			else if(("SAVED").equalsIgnoreCase(item.getLotStatus())){
				holder.status.setText(item.getLotStatus());
				holder.status.setVisibility(View.VISIBLE);
				holder.actionBtn.setVisibility(View.GONE);
			}
		}

		//CY,CA
		else if(userRole.equalsIgnoreCase("CY,CA")){

			// CY,CA holds two consecutive steps, so the button moves from "ASSAYING" to "ASSAYING
			// APPROVAL" as the assaying status goes from "N" to "A". Once approved, the lot only
			// shows a label.
			if(item.getLotStatus().equalsIgnoreCase("P") || item.getLotStatus().equalsIgnoreCase("PENDING")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("N") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING");
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING APPROVAL");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("APPROVED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}
			else if(item.getLotStatus().equalsIgnoreCase("R") || item.getLotStatus().equalsIgnoreCase("REJECTED")){
				// Two rejection stages are told apart by which step holds "R". Approval "R" after
				// assaying "A" gives "APPROVAL REJECTED"; assaying "R" gives "ASSAYING REJECTED".
				if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("R") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("APPROVAL REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("R") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("ASSAYING REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}else if(("SAVED").equalsIgnoreCase(item.getLotStatus())){
				holder.status.setText(item.getLotStatus());
				holder.status.setVisibility(View.VISIBLE);
				holder.actionBtn.setVisibility(View.GONE);
			}
		}

		//CY,CW
		else if(userRole.equalsIgnoreCase("CY,CW")){

			// CY,CW holds assaying and weighing but not approval, so an assayed, unapproved lot
			// (A, N, N) only shows "ASSAYED". The weighing button appears only after approval is
			// "A".
			if(item.getLotStatus().equalsIgnoreCase("P") || item.getLotStatus().equalsIgnoreCase("PENDING")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("N") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING");
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("WEIGHING");
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("A")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("WEIGHED");
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("ASSAYED");
				}
			}
			else if(item.getLotStatus().equalsIgnoreCase("R") || item.getLotStatus().equalsIgnoreCase("REJECTED")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("R") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("ASSAYING REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}else if(("SAVED").equalsIgnoreCase(item.getLotStatus())){
				holder.status.setText(item.getLotStatus());
				holder.status.setVisibility(View.VISIBLE);
				holder.actionBtn.setVisibility(View.GONE);
			}
		}

		//CA,CW
		else if(userRole.equalsIgnoreCase("CA,CW")){

			// CA,CW starts at approval, so a lot with all steps "N" matches no triple and keeps
			// the reset row. This branch also has no "SAVED" case.
			if(item.getLotStatus().equalsIgnoreCase("P") || item.getLotStatus().equalsIgnoreCase("PENDING")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING APPROVAL");
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("WEIGHING");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("A")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("WEIGHED");
				}
			}
			else if((item.getLotStatus().equalsIgnoreCase("R") || item.getLotStatus().equalsIgnoreCase("REJECTED"))){
				if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("R") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("APPROVAL REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}
		}

		//SC,CY,CA
		else if(userRole.equalsIgnoreCase("SC,CY,CA")){

			// SC,CY,CA is the only branch that labels an approval rejection (A, R, N) while the
			// lot status is still pending. Other branches reach that triple only under a rejected
			// lot status.
			if(item.getLotStatus().equalsIgnoreCase("P") || item.getLotStatus().equalsIgnoreCase("PENDING")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("N") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING APPROVAL");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("APPROVED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("R") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("APPROVAL REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}
			else if(item.getLotStatus().equalsIgnoreCase("R") || item.getLotStatus().equalsIgnoreCase("REJECTED")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("R") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("ASSAYING REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}else if(("SAVED").equalsIgnoreCase(item.getLotStatus())){
				holder.status.setText(item.getLotStatus());
				holder.status.setVisibility(View.VISIBLE);
				holder.actionBtn.setVisibility(View.GONE);
			}
		}

		//SC,CY,CW
		else if(userRole.equalsIgnoreCase("SC,CY,CW")){

			// SC,CY,CW can assay and weigh but not approve. The triple A, N, N therefore gets the
			// "ASSAYED" label between the assaying and weighing buttons.
			if(item.getLotStatus().equalsIgnoreCase("P") || item.getLotStatus().equalsIgnoreCase("PENDING")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("N") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("ASSAYED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("WEIGHING");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("A")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("WEIGHED");
				}
			}
			else if(item.getLotStatus().equalsIgnoreCase("R") || item.getLotStatus().equalsIgnoreCase("REJECTED")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("R") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("ASSAYING REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}else if(("SAVED").equalsIgnoreCase(item.getLotStatus())){
				holder.status.setText(item.getLotStatus());
				holder.status.setVisibility(View.VISIBLE);
				holder.actionBtn.setVisibility(View.GONE);
			}
		}

		//SC,CA,CW
		else if(userRole.equalsIgnoreCase("SC,CA,CW")){

			// SC,CA,CW cannot assay, so N, N, N gets a pending label, expanded from "P" as in the
			// SC,CA branch. The later steps are offered as buttons in order.
			if(item.getLotStatus().equalsIgnoreCase("P") || item.getLotStatus().equalsIgnoreCase("PENDING")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("N") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					if(item.getLotStatus().equalsIgnoreCase("P")){
						holder.status.setText("PENDING");
						holder.status.setVisibility(View.VISIBLE);
						holder.actionBtn.setVisibility(View.GONE);
					}else if(item.getLotStatus().equalsIgnoreCase("PENDING")){
						holder.status.setText(item.getLotStatus());
						holder.status.setVisibility(View.VISIBLE);
						holder.actionBtn.setVisibility(View.GONE);
					}
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING APPROVAL");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("WEIGHING");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("A")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("WEIGHED");
				}
			}
			else if(item.getLotStatus().equalsIgnoreCase("R") || item.getLotStatus().equalsIgnoreCase("REJECTED")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("R") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("APPROVAL REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}
			else if(("SAVED").equalsIgnoreCase(item.getLotStatus())){
				holder.status.setText(item.getLotStatus());
				holder.status.setVisibility(View.VISIBLE);
				holder.actionBtn.setVisibility(View.GONE);
			}
		}

		//CY,CA,CW
		else if(userRole.equalsIgnoreCase("CY,CA,CW")){

			// CY,CA,CW offers all three steps as buttons in the order assaying, approval,
			// weighing, as the triple moves through N,N,N, A,N,N and A,A,N. It has no "SAVED"
			// case, so a saved lot keeps the reset row.
			if(item.getLotStatus().equalsIgnoreCase("P") || item.getLotStatus().equalsIgnoreCase("PENDING")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("N") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING APPROVAL");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("WEIGHING");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("A")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("WEIGHED");
				}
			}
			else if(item.getLotStatus().equalsIgnoreCase("R") || item.getLotStatus().equalsIgnoreCase("REJECTED")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("R") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("APPROVAL REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("R") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("ASSAYING REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}
		}

		//SC,CY,CA,CW
		else if(userRole.equalsIgnoreCase("SC,CY,CA,CW")){

			// Holding every role, this branch offers the next unfinished step as the button. For
			// example, A, A, N shows "WEIGHING", and A, A, A shows the "WEIGHED" label.
			if(item.getLotStatus().equalsIgnoreCase("P") || item.getLotStatus().equalsIgnoreCase("PENDING")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("N") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("ASSAYING APPROVAL");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.actionBtn.setVisibility(View.VISIBLE);
					holder.status.setVisibility(View.GONE);
					holder.actionBtn.setText("WEIGHING");
				}
				else if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("A") && item.getLotWeighingStatus().equalsIgnoreCase("A")){
					holder.actionBtn.setVisibility(View.GONE);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("WEIGHED");
				}
			}
			else if(item.getLotStatus().equalsIgnoreCase("R") || item.getLotStatus().equalsIgnoreCase("REJECTED")){
				if(item.getLotAssayingStatus().equalsIgnoreCase("A") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("R") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("APPROVAL REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}else if(item.getLotAssayingStatus().equalsIgnoreCase("R") && item.getLotAssayingApprovalStatus().equalsIgnoreCase("N") && item.getLotWeighingStatus().equalsIgnoreCase("N")){
					holder.status.setText("ASSAYING REJECTED");
					holder.status.setVisibility(View.VISIBLE);
					holder.actionBtn.setVisibility(View.GONE);
				}
			}else if(("SAVED").equalsIgnoreCase(item.getLotStatus())){
				holder.status.setText(item.getLotStatus());
				holder.status.setVisibility(View.VISIBLE);
				holder.actionBtn.setVisibility(View.GONE);
			}

		}

		// Parity picks the row background, so position 0 and every even position use the even
		// selector and odd positions use the odd one. The background is set on every bind, so a
		// recycled view always takes the background for its new position.
		if ((position % 2) == 0) {
			convertView.setBackgroundResource(R.drawable.app_list_item_even_selector);
		} else {
			convertView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
		}

		// The returned view may be a recycled one that has been fully rebound above.
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row. One instance is created per inflated view and
	 * reused for every later bind of that view through its tag.
	 */
	private class ViewHolder {
		private TextView farmerId;
		private TextView lotReferenceNumber;
		private TextView commodity;
		private TextView grossQuantity;
		private Button   actionBtn;
		private TextView status;
	}
}

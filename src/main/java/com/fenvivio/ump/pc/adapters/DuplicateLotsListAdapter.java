/*
 * Shows duplicate-lot records in an ExpandableListView and lets the user approve or reject them.
 * Each group row shows one lot, and its children are an action row followed by the lots recorded
 * as duplicates of it. The constructor maps each header lot to its child list, and the localised
 * prompt strings are loaded once from the stored language preference. Approve and reject first ask
 * for confirmation and check connectivity, then run a task on the thread pool. If that task
 * reports a login or server-down error, the socket is reset and the same request is sent once more
 * through a RouteTask on the serial executor; result dialogs then call refreshAdapter, which
 * reloads data through the hosting ViewDuplicateLotsActivity.
 */
package com.fenvivio.ump.pc.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.DuplicateLotEntry;
import com.fenvivio.ump.pc.activities.ViewDuplicateLotsActivity;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.tasks.ApproveDuplicateLotTask;
import com.fenvivio.ump.pc.tasks.RejectDuplicateLotTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class that represents adapter class for rendering the duplicate lots collections made by field representative
 * 
 */
public class DuplicateLotsListAdapter extends BaseExpandableListAdapter
{
	/**
	 * Used for inflating, reading resources and showing dialogs; it is also cast to
	 * ViewDuplicateLotsActivity (edit, details, refresh) and to AppCompatActivity (finish on
	 * invalid version), so it must be such an activity.
	 */
	private final Context mContext;
	/**
	 * Group rows in display order; groupPos indexes straight into this list, which is the caller's
	 * list stored as given rather than a copy.
	 */
	private final ArrayList<ModelDuplicateLot> _listHeader;
	/**
	 * Maps each header lot to its duplicates; lookups go through HashMap, so they rely on
	 * ModelDuplicateLot's equals and hashCode matching the header objects held in _listHeader.
	 */
	private final HashMap<ModelDuplicateLot, ArrayList<ModelDuplicateLot>> _listDuplicateLots;

	/**
	 * These seven strings are filled once by setupDataLanguageSpecific and used as dialog messages
	 * and button labels by the approve and reject flows.
	 */
	private String str_do_you_want_to_approve;
	private String str_do_you_want_to_reject;
	private String str_cancel;
	private String str_continue;
	private String str_please_wait;
	private String str_retry;
	private String str_submitted_successfully;
	
	/**
	 * Constructor that instantiates the members of this class and assigns context and list of duplicate lots delivered to this class
	 * @param context
	 * @param _listDuplicateLots
	 */
	public DuplicateLotsListAdapter(final Context context , final ArrayList<ModelDuplicateLot> _listDuplicateLots)
	{
		this.mContext = context;

		// Because the list is kept by reference, getGroupCount reflects its current size, while
		// the child map below is built only once, here.
		this._listHeader = _listDuplicateLots;
		this._listDuplicateLots = new HashMap<ModelDuplicateLot, ArrayList<ModelDuplicateLot>>();
		
		for(final ModelDuplicateLot duplicateLot : _listDuplicateLots)
		{
			// A header with no duplicates gets an empty list, so getChildrenCount can always call
			// size() on its entry; such a group still has one child, the action row.
			if (duplicateLot.getModelDuplcateLots() != null)
			{
				this._listDuplicateLots.put(duplicateLot, duplicateLot.getModelDuplcateLots());
			}
			else
			{
				this._listDuplicateLots.put(duplicateLot, new ArrayList<ModelDuplicateLot>());
			}
		}

		// The language is read only at construction, so a later change of preference has no effect
		// until a new adapter is created.
		this.setupDataLanguageSpecific(new AppPreferences(this.mContext).getLanguage());
	}

	/**
	 * Sets up data that is applicable to the user preferred language
	 * @param language
	 */
	private void setupDataLanguageSpecific(int language)
	{
		// A stored value of -1 falls to the English branch below; a value that is neither -1,
		// English nor Marathi matches no branch and leaves all seven strings null.
		if(language != -1)
		{
			if(language == Constants.Language.KEY_ENGLISH)
			{
				this.str_do_you_want_to_approve = this.mContext.getResources().getString(R.string.str_do_you_want_to_approve_en);
				this.str_do_you_want_to_reject = this.mContext.getResources().getString(R.string.str_do_you_want_to_reject_en);
				this.str_cancel = this.mContext.getResources().getString(R.string.str_cancel_en);
				this.str_continue = this.mContext.getResources().getString(R.string.str_continue_en);
				this.str_please_wait = this.mContext.getResources().getString(R.string.str_please_wait_en);
				this.str_retry = this.mContext.getResources().getString(R.string.str_retry_en);
				this.str_submitted_successfully = this.mContext.getResources().getString(R.string.str_submitted_successfully_en);
			}
			else if(language == Constants.Language.KEY_MARATHI)
			{
				this.str_do_you_want_to_approve = this.mContext.getResources().getString(R.string.str_do_you_want_to_approve_mar);
				this.str_do_you_want_to_reject = this.mContext.getResources().getString(R.string.str_do_you_want_to_reject_mar);
				this.str_cancel = this.mContext.getResources().getString(R.string.str_cancel_mar);
				this.str_continue = this.mContext.getResources().getString(R.string.str_continue_mar);
				this.str_please_wait = this.mContext.getResources().getString(R.string.str_please_wait_mar);
				this.str_retry = this.mContext.getResources().getString(R.string.str_retry_mar);
				this.str_submitted_successfully = this.mContext.getResources().getString(R.string.str_submitted_successfully_mar);
			}
		}
		else
		{
			this.str_do_you_want_to_approve = this.mContext.getResources().getString(R.string.str_do_you_want_to_approve_en);
			this.str_do_you_want_to_reject = this.mContext.getResources().getString(R.string.str_do_you_want_to_reject_en);
			this.str_cancel = this.mContext.getResources().getString(R.string.str_cancel_en);
			this.str_continue = this.mContext.getResources().getString(R.string.str_continue_en);
			this.str_please_wait = this.mContext.getResources().getString(R.string.str_please_wait_en);
			this.str_retry = this.mContext.getResources().getString(R.string.str_retry_en);
			this.str_submitted_successfully = this.mContext.getResources().getString(R.string.str_submitted_successfully_en);
		}
	}

	@Override
	public int getGroupCount()
	{
		// One group per header lot; a null header list gives zero groups.
		return (this._listHeader == null)? 0 : this._listHeader.size();
	}

	@Override
	public int getChildrenCount(final int groupPos)
	{
		// The extra 1 is the action row at child position 0. For example, a header with 2
		// duplicates yields 3 children: the action row, duplicate 0 and duplicate 1.
		return ((this._listHeader == null) && (this._listDuplicateLots == null))? 0 : this._listDuplicateLots.get(this._listHeader.get(groupPos)).size() + 1;
	}

	@Override
	public Object getGroup(final int groupPos)
	{
		return (this._listHeader == null)? null : this._listHeader.get(groupPos);
	}

	@Override
	public Object getChild(final int groupPos, final int childPos)
	{
		// Indexes the duplicate list directly with the position given, with no action-row offset,
		// so callers must pass childPos - 1 to reach the lot shown at child row childPos, as
		// getChildView does.
		return ((this._listHeader == null) && (this._listDuplicateLots == null))? 0 : this._listDuplicateLots.get(this._listHeader.get(groupPos)).get(childPos);
	}

	@Override
	public long getGroupId(final int groupPos)
	{
		// Group ids are simply the group positions.
		return groupPos;
	}

	@Override
	public long getChildId(final int groupPos, final int childPos)
	{
		// Child ids are positions within their group, so the same id value repeats across
		// different groups.
		return childPos;
	}

	@Override
	public boolean hasStableIds()
	{
		// Reports ids as stable even though they are positions, so the list treats an item's id as
		// following its position.
		return true;
	}

	/**
	 * Obtains the view for the parent entry
	 */
	@Override
	public View getGroupView(final int groupPos, final boolean isExpanded, 
			View groupView, final ViewGroup parent) 
	{
		// A new holder is made on every bind and group views are never tagged, so the findViewById
		// lookups below run each time a group row is bound.
		final ViewHolder holder = new ViewHolder();

		if(groupView == null)
		{
			final LayoutInflater inflater = LayoutInflater.from(this.mContext);
			// Inflated without a parent, so layout parameters come from the list's defaults rather
			// than from the layout root.
			groupView = inflater.inflate(R.layout.layout_duplicate_lots_parent_item, null);
		}
		
		if(groupView != null)
		{
			holder.txtpLotRefNo = (TextView) groupView.findViewById(R.id.layout_duplicate_lots_parent_lot_ref_no);
			holder.txtpComm = (TextView) groupView.findViewById(R.id.layout_duplicate_lots_parent_commodity);
			holder.txtpFrId = (TextView) groupView.findViewById(R.id.layout_duplicate_lots_parent_fr_id);
			holder.txtpFrName = (TextView) groupView.findViewById(R.id.layout_duplicate_lots_parent_fr_name);
			holder.txtpDate = (TextView) groupView.findViewById(R.id.layout_duplicate_lots_parent_date);
			holder.txtpStatus = (TextView) groupView.findViewById(R.id.layout_duplicate_lots_parent_status);
			holder.btnpExpand = (ImageView) groupView.findViewById(R.id.layout_duplicate_lots_parent_btn_expand);

			// Throws if groupPos is outside the header list; the list only asks for positions
			// below getGroupCount.
			final ModelDuplicateLot parentEntryItem = this._listHeader.get(groupPos);
			
			holder.txtpLotRefNo.setText(parentEntryItem.getLotId());
			holder.txtpComm.setText(parentEntryItem.getCommodity());
			holder.txtpFrId.setText(parentEntryItem.getFarmerRegID());
			holder.txtpFrName.setText(parentEntryItem.getFarmerName());
			// The group row shows the modified date, while child rows show the create date.
			holder.txtpDate.setText(parentEntryItem.getModifiedDate());
			holder.txtpStatus.setText(parentEntryItem.getStatus());

			// The icon's selected state mirrors expansion, so its drawable can change with the
			// group's state.
			holder.btnpExpand.setSelected(isExpanded);
			holder.btnpExpand.setOnClickListener
			(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// isExpanded is the value captured when the row was bound;
						// notifyDataSetChanged after toggling rebinds the row, so the next click
						// sees the new state. The parent is cast to ExpandableListView, which it
						// is when the list calls this adapter.
						if(isExpanded)
						{
							((ExpandableListView) parent).collapseGroup(groupPos);
						}
						else
						{
							((ExpandableListView) parent).expandGroup(groupPos, true);
						}

						DuplicateLotsListAdapter.this.notifyDataSetChanged();
					}
				}
			);

			// Alternating backgrounds by position: groups 0, 2, 4 get the even selector and 1, 3,
			// 5 the odd one.
			if(groupPos % 2 == 0)
			{
				groupView.setBackgroundResource(R.drawable.app_list_item_even_selector);
			}
			else
			{
				groupView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
			}
		}
		
		return groupView;
	}

	/**
	 * Obtains the view for the child entry
	 */
	@Override
	public View getChildView(final int groupPos, final int childPos, final boolean isLastChild, 
			View childView, final ViewGroup parent) 
	{
		ViewHolder holder = null;

		if(childView == null)
		{
			// Child position 0 inflates the action-button layout, and every other position
			// inflates the lot layout. Because getChildType returns a different type for position
			// 0, a recycled childView passed in always has the layout that matches its position.
			if(childPos == 0)
			{
				final LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				childView = inflater.inflate(R.layout.layout_duplicate_lots_action, parent, false);
				holder = new ViewHolder();
			}
			else
			{
				final LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				childView = inflater.inflate(R.layout.layout_duplicate_lots_child_item, parent, false);
				holder = new ViewHolder();
			}
		}
		else
		{
			// A recycled view keeps the holder that was attached when it was first inflated.
			holder = (ViewHolder) childView.getTag();
		}

		// The holder is set as the tag on every bind, so a view inflated above carries it the next
		// time it is recycled.
		childView.setTag(holder);
		
		if(childView != null)
		{
			if(childPos == 0)
			{
				try
				{
					holder.btnEdit = (Button) childView.findViewById(R.id.layout_duplicate_lots_parent_btn_edit);
					holder.btnApprove = (Button) childView.findViewById(R.id.layout_duplicate_lots_parent_btn_approve);
					holder.btnReject = (Button) childView.findViewById(R.id.layout_duplicate_lots_parent_btn_reject);
					
					// INVISIBLE hides the edit button but keeps its space in the layout; its click
					// listener below is still attached.
					holder.btnEdit.setVisibility(View.INVISIBLE);
					
					holder.btnEdit.setOnClickListener
					(
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								final Intent intent = new Intent(DuplicateLotsListAdapter.this.mContext, DuplicateLotEntry.class);
								intent.putExtra("mode", "mode_edit");
								// Passes the header lot, not a duplicate, in "mode_edit"; the
								// activity receives the result under DUPLICATE_LOTS_FROM_PARENT.
								intent.putExtra("obj", DuplicateLotsListAdapter.this._listHeader.get(groupPos));
								final ViewDuplicateLotsActivity activity = ((ViewDuplicateLotsActivity) DuplicateLotsListAdapter.this.mContext);
								activity.startActivityForResult(intent, Constants.RequestCode.DUPLICATE_LOTS_FROM_PARENT);
							}
						}
					);
					
					holder.btnApprove.setOnClickListener
					(
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// The confirmation uses the localised message and button texts
								// loaded in the constructor.
								DialogUtils.getConfirmationDialog
								(
									DuplicateLotsListAdapter.this.mContext, 
									R.string.str_view_duplicate_lots_en_title, 
									DuplicateLotsListAdapter.this.str_do_you_want_to_approve, 
									DuplicateLotsListAdapter.this.str_continue, 
									DuplicateLotsListAdapter.this.str_cancel, 
									new AlertDialogListener() 
									{
										@Override
										public void onConfirmed(boolean choice) 
										{
											// Only a positive choice proceeds; cancelling does
											// nothing and leaves the list unchanged.
											if(choice)
											{
												// Connectivity is checked before any task is
												// created; without a network only an error dialog is
												// shown and the adapter is not refreshed.
												if(Utils.isNetworkAvailable(DuplicateLotsListAdapter.this.mContext))
												{
													// The header lot is looked up when the user
													// confirms, using the groupPos captured at bind
													// time.
													executeSendApproveLotCollectionProcess(_listHeader.get(groupPos));
												}
												else
												{
													DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, R.string.app_err_network_unavailable).show();
												}
											}
										}
									}
								).show();
							}
						}
					);
					
					// Reject follows the same confirm, connectivity check and dispatch steps as
					// approve, but calls the reject flow.
					holder.btnReject.setOnClickListener
					(
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								DialogUtils.getConfirmationDialog
								(
									DuplicateLotsListAdapter.this.mContext, 
									R.string.str_view_duplicate_lots_en_title, 
									DuplicateLotsListAdapter.this.str_do_you_want_to_reject, 
									DuplicateLotsListAdapter.this.str_continue, 
									DuplicateLotsListAdapter.this.str_cancel, 
									new AlertDialogListener() 
									{
										@Override
										public void onConfirmed(boolean choice) 
										{
											if(choice)
											{
												if(Utils.isNetworkAvailable(DuplicateLotsListAdapter.this.mContext))
												{
													executeSendRejectLotCollectionProcess(_listHeader.get(groupPos));
												}
												else
												{
													DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, R.string.app_err_network_unavailable).show();
												}
											}
										}
									}
								).show();
							}
						}
					);
				}
				catch(final Exception e)
				{
					// Any failure while binding the action row is only printed, leaving the row as
					// inflated, possibly without listeners.
					e.printStackTrace();
				}
			}
			else
			{
				// Row 0 holds the action buttons, so lots start at row 1
				final int lotIndex = childPos - 1;

				try
				{
					// With lotIndex = childPos - 1, child row 1 shows duplicate 0, and row 3 of a
					// group with 3 duplicates shows duplicate 2.
					final ModelDuplicateLot childEntryItem = (ModelDuplicateLot) DuplicateLotsListAdapter.this.getChild(groupPos, lotIndex);
					holder.txtLotRefNo = (TextView) childView.findViewById(R.id.layout_duplicate_lots_child_lot_ref_no);
					holder.txtComm = (TextView) childView.findViewById(R.id.layout_duplicate_lots_child_commodity);
					holder.txtFrId = (TextView) childView.findViewById(R.id.layout_duplicate_lots_child_fr_id);
					holder.txtFrName = (TextView) childView.findViewById(R.id.layout_duplicate_lots_child_fr_name);
					holder.txtDate = (TextView) childView.findViewById(R.id.layout_duplicate_lots_child_date);
					holder.txtStatus = (TextView) childView.findViewById(R.id.Layout_duplicate_lots_child_status);
					holder.btnDetails = (ImageView) childView.findViewById(R.id.layout_duplicate_lots_child_btn_details);
					
					holder.txtLotRefNo.setText(childEntryItem.getLotId());
					holder.txtComm.setText(childEntryItem.getCommodity());
					holder.txtFrId.setText(childEntryItem.getFarmerRegID());
					holder.txtFrName.setText(childEntryItem.getFarmerName());
					// Child rows show the create date, unlike the group row.
					holder.txtDate.setText(childEntryItem.getCreateDate());
					holder.txtStatus.setText(childEntryItem.getStatus());
					holder.btnDetails.setOnClickListener
					(
						new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								final Intent intent = new Intent(DuplicateLotsListAdapter.this.mContext, DuplicateLotEntry.class);
								intent.putExtra("mode", "mode_view");
								// Recomputes the same childPos - 1 offset as lotIndex so that the
								// details screen opens the lot shown in this row, in "mode_view".
								intent.putExtra("obj", (ModelDuplicateLot) DuplicateLotsListAdapter.this.getChild(groupPos, childPos-1));
								final ViewDuplicateLotsActivity activity = ((ViewDuplicateLotsActivity) DuplicateLotsListAdapter.this.mContext);
								activity.startActivityForResult(intent, Constants.RequestCode.DUPLICATE_LOTS_FROM_PARENT);
							}
						}
					);
				}
				catch(final Exception e)
				{
					// A binding failure, such as an index outside the duplicate list, is printed
					// and the row keeps whatever text it held before.
					e.printStackTrace();
				}
			}

			// Backgrounds alternate by child position within the group, so the action row at
			// position 0 always gets the even selector.
			if(childPos % 2 == 0)
			{
				childView.setBackgroundResource(R.drawable.app_list_item_even_selector);
			}
			else
			{
				childView.setBackgroundResource(R.drawable.app_list_item_odd_selector);
			}
		}
		
		return childView;
	}
	
	/**
	 * Sends the approval of the given duplicate lot to the server
	 * @param approveLotEntryItem
	 */
	protected void executeSendApproveLotCollectionProcess(final ModelDuplicateLot approveLotEntryItem)
	{
		// Each call builds a new ApproveDuplicateLotTask with its own callback and progress dialog
		// and runs it on the shared thread pool with the lot as its argument, so retries start
		// from scratch.
		new ApproveDuplicateLotTask
		(
			new RequestCallback()
			{
				// Created along with the callback, shown in onStart and dismissed in onComplete if
				// it is still showing.
				final ProgressDialog progressDialog = new ProgressDialog(DuplicateLotsListAdapter.this.mContext);
				
				@Override
				public void onStart() 
				{
					// Not cancelable, so the user cannot dismiss the wait dialog while the request
					// runs.
					this.progressDialog.setCancelable(false);
					this.progressDialog.setMessage(DuplicateLotsListAdapter.this.str_please_wait);
					this.progressDialog.show();
				}

				@Override
				public void onProgress(int what, int arg1) {}

				@Override
				public void onError(int code, final String error) 
				{
					// On a version mismatch, the server's message is shown and dismissing it
					// finishes the hosting activity through handleInvalidVersionProcess.
					if(code == Constants.ErrorCode.INVALID_VERSION)
					{
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, error, 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										DuplicateLotsListAdapter.this.handleInvalidVersionProcess();
									}
								}
						).show();
					}
					else if((code == Constants.ErrorCode.USER_NOT_LOGGED_IN) || (code == Constants.TransCodes.TC_ERROR_SERVER_DOWN))
					{
						// The socket is reset before the retry through a route task, which sends
						// the same lot once more.
						NetworkUtils.resetBusinessSocket();
						DuplicateLotsListAdapter.this.executeRouteForApproveProcess(approveLotEntryItem);
					}
					else if(code == Constants.ErrorCode.INCORRECT_RESPONSE)
					{
						// A malformed response offers a retry: a positive choice resets the socket
						// and resends if the network is up, a negative one just refreshes.
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, error, DuplicateLotsListAdapter.this.str_retry, 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										if(choice)
										{
											NetworkUtils.resetBusinessSocket();

											if(Utils.isNetworkAvailable(DuplicateLotsListAdapter.this.mContext))
											{
												// Recursive retry; each pass is a full first
												// attempt, so a later login or server-down error can
												// route again.
												DuplicateLotsListAdapter.this.executeSendApproveLotCollectionProcess(approveLotEntryItem);
											}
											else
											{
												final String errMsg = DuplicateLotsListAdapter.this.mContext.getResources().getString(R.string.app_err_network_unavailable);
												DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg, 
														new AlertDialogListener() 
														{
															@Override
															public void onConfirmed(boolean choice) 
															{
																DuplicateLotsListAdapter.this.refreshAdapter();
															}
														}
												).show();
											}
										}
										else
										{
											DuplicateLotsListAdapter.this.refreshAdapter();
										}
									}
								}
						).show();
					}
					else
					{
						// Any other error code shows the message and then refreshes the list.
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, error, 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										DuplicateLotsListAdapter.this.refreshAdapter();
									}
								}
						).show();
					}
				}

				@Override
				public void onComplete(final Object entry) 
				{
					// Guarded so that a dialog never shown, or already closed, is not dismissed
					// again.
					if((this.progressDialog != null) && this.progressDialog.isShowing())
					{
						this.progressDialog.dismiss();
					}

					if(entry != null)
					{
						final ModelDuplicateLot completedEntryItem = (ModelDuplicateLot) entry;

						// A success message and refresh follow only when the returned entry's
						// transaction code equals 9032; any other code for a non-null entry shows
						// nothing and does not refresh.
						if(completedEntryItem.getTransCode() == 9032)
						{
							DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, DuplicateLotsListAdapter.this.str_submitted_successfully, 
									new AlertDialogListener() 
									{
										@Override
										public void onConfirmed(boolean choice) 
										{
											DuplicateLotsListAdapter.this.refreshAdapter();
										}	
									}
							).show();
						}
					}
					else
					{
						// A null result skips the success dialog and refreshes straight away.
						DuplicateLotsListAdapter.this.refreshAdapter();
					}
				}
			}, this.mContext
		)
		.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, approveLotEntryItem);
	}
	
	/**
	 * Executes route for the duplicate lot approval process
	 * @param approveEntryItem
	 */
	private void executeRouteForApproveProcess(final ModelDuplicateLot approveEntryItem)
	{
		// Approval task handed over to the route task
		final ApproveDuplicateLotTask approveTask = new ApproveDuplicateLotTask
		(
			new RequestCallback()
			{
				// This second attempt has no progress dialog; the task is not run here but handed
				// to RouteTask along with the lot.
				@Override
				public void onStart() {}
	
				@Override
				public void onProgress(int action, int flag) {}
	
				@Override
				public void onComplete(final Object task) 
				{
					if(task != null)
					{
						final ModelDuplicateLot completedEntryItem = (ModelDuplicateLot) task;

						if(completedEntryItem.getTransCode() == 9032)
						{
							DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, DuplicateLotsListAdapter.this.str_submitted_successfully, 
									new AlertDialogListener() 
									{
										@Override
										public void onConfirmed(boolean choice) 
										{
											DuplicateLotsListAdapter.this.refreshAdapter();
										}	
									}
							).show();
						}
					}
					else
					{
						DuplicateLotsListAdapter.this.refreshAdapter();
					}
				}
	
				@Override
				public void onError(int errCode, final String errMsg) 
				{
					// Unlike the first attempt, a login or server-down error here starts no
					// further route, which limits the automatic routing to one retry per attempt.
					if(errCode == Constants.ErrorCode.INVALID_VERSION)
					{
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg, DuplicateLotsListAdapter.this.str_retry, 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										DuplicateLotsListAdapter.this.handleInvalidVersionProcess();
									}
								}
						).show();
					}
					else if((errCode == Constants.ErrorCode.USER_NOT_LOGGED_IN) || (errCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN))
					{
						// Nothing to do once routing has already been attempted
					}
					else if(errCode == Constants.ErrorCode.INCORRECT_RESPONSE)
					{
						// The retry here goes back to executeSendApproveLotCollectionProcess, a
						// fresh first attempt with its own progress dialog rather than another
						// route.
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg, "Retry", 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										if(choice)
										{
											NetworkUtils.resetBusinessSocket();

											if(Utils.isNetworkAvailable(DuplicateLotsListAdapter.this.mContext))
											{
												DuplicateLotsListAdapter.this.executeSendApproveLotCollectionProcess(approveEntryItem);
											}
											else
											{
												final String errMsg = DuplicateLotsListAdapter.this.mContext.getResources().getString(R.string.app_err_network_unavailable);
												DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg, 
														new AlertDialogListener() 
														{
															@Override
															public void onConfirmed(boolean choice) 
															{
																DuplicateLotsListAdapter.this.refreshAdapter();
															}
														}
												).show();
											}
										}
										else
										{
											DuplicateLotsListAdapter.this.refreshAdapter();
										}
									}
								}
						).show();
					}
					else
					{
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg, 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										DuplicateLotsListAdapter.this.refreshAdapter();
									}
								}
						).show();
					}
				}
			}, this.mContext
		);
		
		// Prepare route task that runs the approval task on the serial executor
		final RouteTask routeTask = new RouteTask
		(
			this.mContext, null, 
			new RequestCallback() 
			{
				// Only onError acts in this route callback; a successful route is reported through
				// the approval task's own callback.
				@Override
				public void onStart() {}

				@Override
				public void onProgress(int action, int flag) {}

				@Override
				public void onComplete(Object object) {}

				@Override
				public void onError(int errCode, final String errMsg) 
				{
					try
					{
						// Error code 542 first shows a dialog that logs out of the application on
						// a positive choice; the general error dialog below is then shown as well,
						// so two dialogs appear.
						if(errCode == 542)
						{
							// Generate confirmation dialog indicating end of user session / logout process
							DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.app_name, (errMsg + "\n LOGGING OUT OF APPLICATION..!!"), 
									new AlertDialogListener() 
									{
										@Override
										public void onConfirmed(boolean choice) 
										{
											if(choice)
											{
												 Utils.logoutFromApplication(DuplicateLotsListAdapter.this.mContext);
											}
										}
									}
							).show();
						}

						// Notify users regarding error scenario
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg).show();
					}
					catch(final Exception e)
					{
						// Failures while building or showing these dialogs are only printed.
						e.printStackTrace();
					}
				}
			},
			approveTask, approveEntryItem
		);
		
		// Execute task
		routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
	
	/**
	 * Sends the rejection of the given duplicate lot to the server
	 * @param rejectLotEntryItem
	 */
	protected void executeSendRejectLotCollectionProcess(final ModelDuplicateLot rejectLotEntryItem)
	{
		// Mirrors the approve flow with RejectDuplicateLotTask: progress dialog, the same error
		// branches, routing on login or server-down errors, and a success check on the transaction
		// code.
		new RejectDuplicateLotTask
		(
			new RequestCallback()
			{
				// Same lifecycle as in the approve flow: shown in onStart and closed in
				// onComplete.
				final ProgressDialog progressDialog = new ProgressDialog(DuplicateLotsListAdapter.this.mContext);
				
				@Override
				public void onStart() 
				{
					this.progressDialog.setCancelable(false);
					this.progressDialog.setMessage(DuplicateLotsListAdapter.this.str_please_wait);
					this.progressDialog.show();
				}

				@Override
				public void onProgress(int what, int arg1) {}

				@Override
				public void onError(int code, final String error) 
				{
					// A version mismatch shows the message and then finishes the hosting activity.
					if(code == Constants.ErrorCode.INVALID_VERSION)
					{
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, error, 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										DuplicateLotsListAdapter.this.handleInvalidVersionProcess();
									}
								}
						).show();
					}
					else if((code == Constants.ErrorCode.USER_NOT_LOGGED_IN) || (code == Constants.TransCodes.TC_ERROR_SERVER_DOWN))
					{
						NetworkUtils.resetBusinessSocket();
						// Routing sends the same lot to the reject task once more after the socket
						// reset.
						DuplicateLotsListAdapter.this.executeRouteForRejectDuplicatesProcess(rejectLotEntryItem);
					}
					else if(code == Constants.ErrorCode.INCORRECT_RESPONSE)
					{
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, error, DuplicateLotsListAdapter.this.str_retry, 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										if(choice)
										{
											NetworkUtils.resetBusinessSocket();

											if(Utils.isNetworkAvailable(DuplicateLotsListAdapter.this.mContext))
											{
												// Recursive retry from the start of the reject flow.
												DuplicateLotsListAdapter.this.executeSendRejectLotCollectionProcess(rejectLotEntryItem);
											}
											else
											{
												final String errMsg = DuplicateLotsListAdapter.this.mContext.getResources().getString(R.string.app_err_network_unavailable);
												DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg, 
														new AlertDialogListener() 
														{
															@Override
															public void onConfirmed(boolean choice) 
															{
																DuplicateLotsListAdapter.this.refreshAdapter();
															}
														}
												).show();
											}
										}
										else
										{
											DuplicateLotsListAdapter.this.refreshAdapter();
										}
									}
								}
						).show();
					}
					else
					{
						// Any other error shows the message and refreshes.
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, error, 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										DuplicateLotsListAdapter.this.refreshAdapter();
									}
								}
						).show();
					}
				}

				@Override
				public void onComplete(final Object entry) 
				{
					if((this.progressDialog != null) && this.progressDialog.isShowing())
					{
						this.progressDialog.dismiss();
					}

					if(entry != null)
					{
						final ModelDuplicateLot completedEntryItem = (ModelDuplicateLot) entry;

						// Success is shown only for transaction code 9032; other codes end
						// silently.
						if(completedEntryItem.getTransCode() == 9032)
						{
							DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, DuplicateLotsListAdapter.this.str_submitted_successfully, 
									new AlertDialogListener() 
									{
										@Override
										public void onConfirmed(boolean choice) 
										{
											DuplicateLotsListAdapter.this.refreshAdapter();
										}	
									}
							).show();
						}
					}
					else
					{
						// A null result refreshes without showing a dialog.
						DuplicateLotsListAdapter.this.refreshAdapter();
					}
				}
			}, this.mContext
		)
		.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rejectLotEntryItem);
	}
	
	/**
	 * Executes route for the duplicate lot rejection process
	 * @param rejectEntryItem
	 */
	private void executeRouteForRejectDuplicatesProcess(final ModelDuplicateLot rejectEntryItem)
	{
		// Rejection task handed over to the route task
		final RejectDuplicateLotTask rejectTask = new RejectDuplicateLotTask
		(
			new RequestCallback()
			{
				// The reject task for the routed attempt runs without a progress dialog.
				@Override
				public void onStart() {}
	
				@Override
				public void onProgress(int action, int flag) {}
	
				@Override
				public void onComplete(final Object task) 
				{
					if(task != null)
					{
						final ModelDuplicateLot completedEntryItem = (ModelDuplicateLot) task;

						if(completedEntryItem.getTransCode() == 9032)
						{
							DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, DuplicateLotsListAdapter.this.str_submitted_successfully, 
									new AlertDialogListener() 
									{
										@Override
										public void onConfirmed(boolean choice) 
										{
											DuplicateLotsListAdapter.this.refreshAdapter();
										}	
									}
							).show();
						}
					}
					else
					{
						DuplicateLotsListAdapter.this.refreshAdapter();
					}
				}
	
				@Override
				public void onError(int errCode, final String errMsg) 
				{
					// A login or server-down error on this routed attempt does nothing, so
					// rejection is routed at most once per attempt.
					if(errCode == Constants.ErrorCode.INVALID_VERSION)
					{
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg, 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										DuplicateLotsListAdapter.this.handleInvalidVersionProcess();
									}
								}
						).show();
					}
					else if((errCode == Constants.ErrorCode.USER_NOT_LOGGED_IN) || (errCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN))
					{
						// Nothing to do once routing has already been attempted
					}
					else if(errCode == Constants.ErrorCode.INCORRECT_RESPONSE)
					{
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg, DuplicateLotsListAdapter.this.str_retry, 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										if(choice)
										{
											NetworkUtils.resetBusinessSocket();

											if(Utils.isNetworkAvailable(DuplicateLotsListAdapter.this.mContext))
											{
												// Restarts the full reject flow rather than routing
												// again.
												DuplicateLotsListAdapter.this.executeSendRejectLotCollectionProcess(rejectEntryItem);
											}
											else
											{
												final String errMsg = DuplicateLotsListAdapter.this.mContext.getResources().getString(R.string.app_err_network_unavailable);
												DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg, 
														new AlertDialogListener() 
														{
															@Override
															public void onConfirmed(boolean choice) 
															{
																DuplicateLotsListAdapter.this.refreshAdapter();
															}
														}
												).show();
											}
										}
										else
										{
											DuplicateLotsListAdapter.this.refreshAdapter();
										}
									}
								}
						).show();
					}
					else
					{
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg, 
								new AlertDialogListener() 
								{
									@Override
									public void onConfirmed(boolean choice) 
									{
										DuplicateLotsListAdapter.this.refreshAdapter();
									}
								}
						).show();
					}
				}
			}, this.mContext
		);
		
		// Prepare route task that runs the rejection task on the serial executor
		final RouteTask routeTask = new RouteTask
		(
			this.mContext, null, 
			new RequestCallback() 
			{
				// As in the approve route, only errors from the route itself are handled here.
				@Override
				public void onStart() {}

				@Override
				public void onProgress(int action, int flag) {}

				@Override
				public void onComplete(Object object) {}

				@Override
				public void onError(int errCode, final String errMsg) 
				{
					try
					{
						// Error code 542 adds a logout dialog before the general error dialog is
						// shown.
						if(errCode == 542)
						{
							// Generate confirmation dialog indicating end of user session / logout process
							DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.app_name, (errMsg + "\n LOGGING OUT OF APPLICATION..!!"), 
									new AlertDialogListener() 
									{
										@Override
										public void onConfirmed(boolean choice) 
										{
											if(choice)
											{
												 Utils.logoutFromApplication(DuplicateLotsListAdapter.this.mContext);
											}
										}
									}
							).show();
						}

						// Notify users regarding error scenario
						DialogUtils.getSimpleDialog(DuplicateLotsListAdapter.this.mContext, R.string.str_view_duplicate_lots_en_title, errMsg).show();
					}
					catch(final Exception e)
					{
						// Dialog failures are only printed.
						e.printStackTrace();
					}
				}
			},
			rejectTask, rejectEntryItem
		);
		
		// Execute task
		routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
	
	/**
	 * Handles invalid version process
	 */
	private void handleInvalidVersionProcess()
	{
		((AppCompatActivity) this.mContext).finish();
	}
	
	/**
	 * Refreshes adapter with updated data
	 */
	private void refreshAdapter()
	{
		((ViewDuplicateLotsActivity) this.mContext).refreshAdapter();
		// The host activity's refreshAdapter runs first; this notify then rebinds the rows this
		// adapter still holds.
		this.notifyDataSetChanged();
	}

	@Override
	public boolean isChildSelectable(int groupPos, int childPos) 
	{
		// Child rows are not selectable; interaction happens only through the buttons and icons on
		// each row.
		return false;
	}

	@Override
	public int getChildType(final int groupPos, final int childPos)
	{
		// Type 0 is the action row and type 1 a lot row; this must agree with the layout choice in
		// getChildView, or recycled views would get the wrong layout.
		if(childPos == 0)
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}

	@Override
	public int getChildTypeCount()
	{
		// Two child view types, matching the values returned by getChildType.
		return 2;
	}
	
	/**
	 * One holder type serves all three row kinds: the p-prefixed fields for group rows, the button
	 * fields for the action row, and the rest for lot rows; only the fields of the row being bound
	 * are set.
	 */
	private class ViewHolder
	{
		public TextView txtpLotRefNo;
		public TextView txtpComm;
		public TextView txtpFrId;
		public TextView txtpFrName;
		public TextView txtpDate;
		public TextView txtpStatus;
		public ImageView btnpExpand;
		
		public Button btnEdit;
		public Button btnApprove;
		public Button btnReject;
		
		public TextView txtLotRefNo;
		public TextView txtComm;
		public TextView txtFrId;
		public TextView txtFrName;
		public TextView txtDate;
		public TextView txtStatus;
		public ImageView btnDetails;
	}
}

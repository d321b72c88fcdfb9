/*
 * Shows locally stored land images in a grid. Each cell is a fifth of the screen height left after
 * the status and action bars. A synced image shows a marker, and an unsynced image shows a delete
 * button instead. Deleting asks for confirmation, then removes the database record and deletes the
 * file only if the record was found. It then asks the hosting ViewFarmerImages activity to rebuild
 * its adapter, so the context passed in must be that activity. A missing record or any exception
 * during the delete shows an error dialog instead.
 */
package com.fenvivio.ump.pc.adapters;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.ViewFarmerImages;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;

public class ViewFarmerImageAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<ModelLandImageItem> listData;
	/**
	 * Cell height in pixels. The constructor always replaces the 200 default with the computed
	 * value.
	 */
	private int height = 200;

	public ViewFarmerImageAdapter(Context context,
			ArrayList<ModelLandImageItem> listData) {
		mContext = context;
		this.listData = listData;

		// Reads the platform status bar dimension by name. If the resource is not found, the
		// height stays 0.
		int statusBarHeight = 0;
		int resourceId = mContext.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = mContext.getResources().getDimensionPixelSize(
					resourceId);
		}

		// Resolves the theme's action bar size. If the theme does not define it, the height stays
		// 0.
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize,
				tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, mContext.getResources().getDisplayMetrics());
		}
		// Integer division by five. For example, a 1920 px screen with a 72 px status bar and a
		// 168 px action bar gives (1920 - 72 - 168) / 5 = 336 px per cell.
		height = (mContext.getResources().getDisplayMetrics().heightPixels - statusBarHeight - actionBarHeight)/5;
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so the grid never calls getView for it.
		return (listData == null) ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return (listData == null) ? null : listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so the adapter offers no stable ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// There is no null check here, because getView is only reached when getCount reported
		// items.
		final ModelLandImageItem item = listData.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_farmer_image_grid_view_item, null);

			viewHolder.imgView = (ImageView) convertView
					.findViewById(R.id.layout_farmer_image_grid_view_item_img);
			viewHolder.imgViewSync = (ImageView) convertView
					.findViewById(R.id.layout_farmer_image_grid_view_item_sync_status);
			viewHolder.imgViewDelete = (ImageView) convertView
					.findViewById(R.id.layout_farmer_image_grid_view_item_delete);

			// The fixed height is applied only when a cell is first inflated; recycled cells keep
			// the params already set.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					height);
			convertView.setLayoutParams(layoutParams);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Above API 23 the image is loaded through a content URI from the app's FileProvider
		// authority; older versions use a plain file URI.
		Uri imgUri = null;
		if (Build.VERSION.SDK_INT > 23) {
			imgUri = FileProvider.getUriForFile(mContext,
					"com.fenvivio.ump.pc.provider", new File(
							item.getLocalPath()));
		} else {
			imgUri = Uri.fromFile(new File(item.getLocalPath()));
		}
		viewHolder.imgView.setImageURI(imgUri);
		// Only unsynced images get a visible delete button, so synced images cannot be removed
		// from this grid.
		if (item.isSynced()) {
			viewHolder.imgViewSync.setVisibility(View.VISIBLE);
			viewHolder.imgViewDelete.setVisibility(View.GONE);
		} else {
			viewHolder.imgViewSync.setVisibility(View.GONE);
			viewHolder.imgViewDelete.setVisibility(View.VISIBLE);
		}

		// The listener is set on every bind so that a recycled cell's button acts on the item now
		// shown, not the one it was created for.
		viewHolder.imgViewDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = DialogUtils.getConfirmationDialog(mContext,
						R.string.str_image_delete_title,
						"Are you sure want to delete this image? Image can not be recovered if deleted.",
						"Delete", "Cancel", new AlertDialogListener() {

							@Override
							public void onConfirmed(boolean status) {
								if (status) {
									try {
										// The record is deleted first. The file is removed only
										// when this returns true, so a file whose record is
										// missing stays on disk.
										if (DatabaseUtils.deleteImageRecord(
												mContext, item.getLocalPath())) {
											FileManager fileManager = new FileManager(
													mContext);
											fileManager
													.deleteSingleFile(new File(
															item.getLocalPath()));
											((ViewFarmerImages) mContext)
													.setAdapter();
										} else {
											Dialog dialog = DialogUtils
													.getSimpleDialog(mContext,
															"Operation failed",
															"Image path not found.");
											dialog.show();
										}
									} catch (Exception e) {
										Logger.log(e);
										Dialog dialog = DialogUtils
												.getSimpleDialog(
														mContext,
														"Operation failed",
														"Image delete operation failed.");
										dialog.show();
									}
								}
							}
						});
				dialog.show();
			}
		});
		return convertView;
	}

	/**
	 * Caches the three image views in the cell's tag so that recycling skips findViewById.
	 */
	private class ViewHolder {
		public ImageView imgView;
		public ImageView imgViewSync;
		public ImageView imgViewDelete;
	}
}

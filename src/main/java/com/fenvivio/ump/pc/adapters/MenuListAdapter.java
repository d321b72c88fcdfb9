package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.models.ModelMenu;

import java.util.ArrayList;

/**
 * Grid adapter of one menu page: each cell shows the icon and the name of a ModelMenu.
 */
public class MenuListAdapter extends BaseAdapter {

	private final ArrayList<ModelMenu> mItem;
	private final Context mContext;

	public MenuListAdapter(Context context, ArrayList<ModelMenu> menuItems) {
		this.mContext = context;
		this.mItem = menuItems;
	}

	@Override
	public int getCount() {
		return mItem.size();
	}

	@Override
	public ModelMenu getItem(int position) {
		return mItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_list_item, null);
			viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.layout_menu_list_item_img_icon);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.layout_menu_list_item_txt_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.imgIcon.setImageResource(getItem(position).getMenuIcon());
		viewHolder.txtName.setText(getItem(position).getMenuName());

		return convertView;
	}

	private class ViewHolder {
		public ImageView imgIcon;
		public TextView txtName;
	}
}

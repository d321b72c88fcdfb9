/*
 * Shows a support screen as an expandable list whose groups are all opened and kept open. The
 * feature message is computed once in onCreate. Each onResume then rebuilds the adapter from a
 * header list and a header-keyed item map, both built on the same test of that message, so the
 * "Help" group appears only when the message is non-empty.
 */
package com.fenvivio.ump.pc.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.SupportMenuListAdapter;
import com.fenvivio.ump.pc.models.ModelSupportMenuItem;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SupportActivity extends AppCompatActivity {

	private ExpandableListView listView;
	private SupportMenuListAdapter adapter;

	/**
	 * Set once by init(); when it is null or empty, the "Help" header and its items are both left
	 * out.
	 */
	private String featureMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_support);
		setupActionBar();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here means every return to the screen gets a fresh adapter with all groups
		// expanded again.
		setAdapter();
	}

	private void setupActionBar() {
		Toolbar toolbar = findViewById(R.id.toolbar_support);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Support");
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
	}

	private void init() {
		listView = findViewById(R.id.layout_support_expandable_list);
		featureMessage = Utils.generateFeatureMessage();
	}

	private void setAdapter() {
		// The adapter is given both the header list and the map, so the header strings and the map
		// keys must match exactly.
		adapter = new SupportMenuListAdapter(this, getHeaderList(), getHeaderWiseMenuItemMap());
		listView.setAdapter(adapter);
		expandAllGroup();
	}

	private void expandAllGroup() {
		// Expands indexes 0 to getGroupCount()-1; with only "Utility Apps" present, just group 0
		// is opened.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		// consume group clicks so the groups stay expanded
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}

	private ArrayList<String> getHeaderList() {
		ArrayList<String> list = new ArrayList<String>();

		list.add("Utility Apps");
		// Uses the same test as getHeaderWiseMenuItemMap(); changing one without the other leaves
		// a header with no map entry, or an entry with no header.
		if (featureMessage != null && !TextUtils.isEmpty(featureMessage)) {
			list.add("Help");
		}
		return list;
	}

	private HashMap<String, ArrayList<ModelSupportMenuItem>> getHeaderWiseMenuItemMap() {
		HashMap<String, ArrayList<ModelSupportMenuItem>> map = new HashMap<>();

		map.put("Utility Apps", getAppsList());
		if (featureMessage != null && !TextUtils.isEmpty(featureMessage)) {
			map.put("Help", getFeaturesList());
		}
		return map;
	}

	private ArrayList<ModelSupportMenuItem> getFeaturesList() {
		ArrayList<ModelSupportMenuItem> list = new ArrayList<>();
		ModelSupportMenuItem item;

		item = new ModelSupportMenuItem();
		item.setTypeText("What's New");
		// The type code is only stored on the item here; nothing in this class reads it back.
		item.setMenuItemType(4569);
		list.add(item);

		return list;
	}

	private ArrayList<ModelSupportMenuItem> getAppsList() {
		ArrayList<ModelSupportMenuItem> list = new ArrayList<>();
		ModelSupportMenuItem item;

		item = new ModelSupportMenuItem();
		item.setTypeText("Quick Support - Team Viewer");
		item.setMenuItemType(4568);
		list.add(item);

		return list;
	}
}

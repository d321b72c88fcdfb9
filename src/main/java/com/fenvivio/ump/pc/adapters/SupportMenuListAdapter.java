/*
 * Feeds an expandable list of support options: each group is a header title, and its children are
 * the menu items stored in a map under that same title. Group rows show the title in bold. Child
 * rows are filled in one of two ways, chosen by the item's menu type. Type 4568 shows whether a
 * helper app is installed, with an icon, a coloured status and a button that either launches the
 * app or opens a store page. Other types show the feature message with the app version, clipped to
 * two lines, with a read-more button that opens the full text in a dialog.
 */
package com.fenvivio.ump.pc.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.models.ModelSupportMenuItem;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class provides expandable list view adapter for support option
 *
 */
public class SupportMenuListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows, query installed packages and start activities from the row buttons.
     */
    private final Context mContext;

    /**
     * Sets the group order, and each title is also the key into _listHeaderWiseMenuItem.
     */
    private final ArrayList<String> _listHeader; // header titles
    /**
     * Every title in _listHeader needs a list here, because the child methods look the list up by
     * title without a null check.
     */
    private final HashMap<String, ArrayList<ModelSupportMenuItem>> _listHeaderWiseMenuItem;

    /**
     * Keeps the caller's list and map by reference, so later changes to them show on the next
     * redraw.
     */
    public SupportMenuListAdapter(Context appContext, ArrayList<String> listHeader,
                                  HashMap<String, ArrayList<ModelSupportMenuItem>> listHeaderWiseMenuItem) {
        this.mContext = appContext;
        this._listHeader = listHeader;
        this._listHeaderWiseMenuItem = listHeaderWiseMenuItem;
    }

    @Override
    public int getGroupCount() {
        if (_listHeader == null) {
            return 0;
        }
        return _listHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        if (_listHeader == null && _listHeaderWiseMenuItem == null) {
            return 0;
        }

        // Resolves the position to a title, then the title to its item list. For example, group 1
        // with title "Help" returns the size of the list mapped under "Help".
        return this._listHeaderWiseMenuItem.get(
                this._listHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (_listHeader == null) {
            return null;
        }
        return this._listHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        if (_listHeader == null && _listHeaderWiseMenuItem == null) {
            return 0;
        }

        return this._listHeaderWiseMenuItem.get(this._listHeader.get(groupPosition)).get(childPosititon);
    }

    /**
     * Positions double as ids, and since hasStableIds is false the list does not rely on them
     * across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = this._listHeader.get(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater
                    .from(mContext);
            // Inflated with no parent, so layout params from the XML root are not applied; a
            // recycled header is reused as is and only its text is reset.
            convertView = infalInflater.inflate(R.layout.layout_support_list_header, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.layout_support_list_header_title);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final ModelSupportMenuItem mModelSupportMenuItem = (ModelSupportMenuItem) getChild(groupPosition,
                childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = LayoutInflater
                    .from(mContext);

            // Both known types inflate the same layout and differ only in how it is filled below.
            if (mModelSupportMenuItem.getMenuItemType() == 4568) {
                convertView = infalInflater.inflate(R.layout.layout_support_list_item_img_text, null);
            } else if (mModelSupportMenuItem.getMenuItemType() == 4569) {
                convertView = infalInflater.inflate(R.layout.layout_support_list_item_img_text, null);
            }
        }

        if (convertView != null) {

            // All four views are looked up on every bind, because the row keeps no holder.
            final ImageView iconView = (ImageView) convertView.findViewById(R.id.layout_support_list_item_img_text_icon);
            final TextView labelView = (TextView) convertView.findViewById(R.id.layout_support_list_item_img_text_lbl);
            final TextView txtHintName = (TextView) convertView.findViewById(R.id.layout_support_list_item_img_text_lbl_hint_txt);
            final Button chkStatus = (Button) convertView.findViewById(R.id.layout_support_list_item_img_text_status);

            if (mModelSupportMenuItem.getMenuItemType() == 4568) {

                // The install state is checked again at click time, so the button acts on the
                // current state even if the row was bound before the app was installed or removed.
                chkStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (Utils.isPackageInstalled(mContext)) {

                            PackageManager mPackageManager = mContext.getPackageManager();

                            String quicksupportPkg = Utils.getPackageInstalledName(mContext);
                            // Builds a launch intent for the package name reported by Utils.
                            Intent intent = mPackageManager.getLaunchIntentForPackage(quicksupportPkg);
                            mContext.startActivity(intent);
                        } else {
                            // When the app is not installed, an ACTION_VIEW intent on the store
                            // listing URL lets the system pick an app to show it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.teamviewer.quicksupport.market&hl=en"));
                            mContext.startActivity(intent);
                        }
                    }
                });

                // A null icon is read as the package being absent, so the icon is hidden and the
                // hint turns red.
                Drawable packageIcon = Utils.getPackageIcon(mContext);
                if (packageIcon == null) {
                    iconView.setVisibility(View.GONE);
                    txtHintName.setText("Not Installed");
                    txtHintName.setTextColor(0xffff0000);    // Code for RED colour
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageDrawable(packageIcon);
                    txtHintName.setText("Installed");
                    txtHintName.setTextColor(0xff00ff00);    // Code for GREEN colour
                }

                labelView.setText(mModelSupportMenuItem.getTypeText());

                // The button text comes from a separate installed check, not from the icon result
                // above.
                if (Utils.isPackageInstalled(mContext)) {
                    chkStatus.setText("Open");
                } else {
                    chkStatus.setText("Install");
                }
            } else {
                // Feature rows have no icon.
                iconView.setVisibility(View.GONE);

                // Read more shows the full feature message in a simple dialog, and its confirm
                // callback does nothing.
                chkStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.getSimpleDialogForFeatures(mContext, Utils.generateFeatureMessage(),
                                new AlertDialogListener() {
                                    @Override
                                    public void onConfirmed(boolean isOk) {

                                    }
                                }).show();
                    }
                });

                txtHintName.setText(Utils.generateFeatureMessage());
                txtHintName.setTextColor(0xff000000);

                // The button starts hidden and is shown only if the message turns out longer than
                // two lines.
                chkStatus.setVisibility(View.INVISIBLE);
                // The line count is known only after layout, so the check waits for the next
                // global layout pass and then removes itself so it runs once per bind. For
                // example, a message that wraps to four lines is cut to two ending in an ellipsis
                // and the read-more button appears, while a two-line message leaves the button
                // invisible.
                txtHintName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (txtHintName.getLineCount() > 2) {
                            txtHintName.setEllipsize(TextUtils.TruncateAt.END);
                            txtHintName.setLines(2);
                            chkStatus.setVisibility(View.VISIBLE);
                        }

                        // remove the global layout listener
                        txtHintName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

                // The label shows the type text followed by the app version in parentheses, e.g.
                // type text "About" gives "About (version X)", with X taken from
                // Utils.getAppVersion.
                labelView.setText(mModelSupportMenuItem.getTypeText() + " (version " + Utils.getAppVersion(mContext) + ")");

                chkStatus.setText(R.string.app_feature_msg_read_more);
            }
        }
        // Even rows get the alternating background; odd rows have it cleared so a recycled view
        // does not keep the even style.
        if (childPosition % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.grad_list_odd_item_bg);
        } else {
            convertView.setBackgroundResource(0);
        }

        return convertView;
    }

    /**
     * Children take no selection; interaction goes through each row's button.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}

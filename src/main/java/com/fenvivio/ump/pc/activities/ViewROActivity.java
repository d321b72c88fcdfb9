/*
 * Shows delivery orders from the local database as pages of a view pager with a dot indicator,
 * under a title bar that appends the center ID to a localized title. onCreate registers this
 * activity as the app-wide SMS listener and as a local receiver for language changes. It then
 * builds the action bar before initUI, because initUI's language step rewrites the title view that
 * setupActionBar looks up. An SMS callback reloads the list and rebuilds the pager. A result for
 * the dispatch request code reruns all of initUI, and a language broadcast only relabels the
 * headers. onDestroy undoes both registrations.
 */
package com.fenvivio.ump.pc.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.adapters.ROListPagerAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;
import com.fenvivio.ump.pc.widgets.CirclePageIndicator;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class ViewROActivity extends AppCompatActivity implements OnSMSReceiveListener{

    private TextView txtTitleBarText;
    private ImageButton titleBarBtnBack;

    private AppPreferences preferences;

    private TextView txtHeaderCommodity;
    private TextView txtHeaderReqQty;
    private TextView txtHeaderStatus;
    private TextView txtDispatchTo;
    private TextView txtTotalQtySaved;
    private TextView txtTotalDispatchedQty;

    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    /**
     * Delivery-order holders currently paged. Each reload replaces the whole list rather than
     * merging into it.
     */
    ArrayList<ModelDeliveryOrderHolder> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ro_pages);
        preferences     = new AppPreferences(this);
        UMPPCPaddyProApp.setOnSMSReceiveListener(this);
        // Language changes arrive as a local "LANGUAGE_CHANGED" broadcast; the receiver is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(ViewROActivity.this).registerReceiver(
                mMessageReceiver, new IntentFilter("LANGUAGE_CHANGED"));
        setupActionBar();
        initUI();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(ViewROActivity.this).unregisterReceiver(mMessageReceiver);
        // The global listener is cleared only if it still points at this activity, so another
        // activity that registered after this one keeps its listener.
        if (UMPPCPaddyProApp.getOnSMSReceiveListener() == this)
            UMPPCPaddyProApp.setOnSMSReceiveListener(null);
        super.onDestroy();
    }

    private void setupActionBar(){
        Toolbar toolbar     = findViewById(R.id.toolbar_view_ro);
        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.layout_ro_pages_title_bar);
        // Restricting the display options to the custom view makes the toolbar show only the
        // inflated title-bar layout, not the default title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        txtTitleBarText = ((TextView)getSupportActionBar().getCustomView().findViewById(R.id.layout_ro_title_bar_txt_title));
        txtTitleBarText.setText(R.string.str_ro_list_en_header_title);
        titleBarBtnBack = ((ImageButton)getSupportActionBar().getCustomView().findViewById(R.id.layout_ro_title_bar_txt_title_bar_btn_back));
        titleBarBtnBack.setOnClickListener(onBackClickListener);
        //Append center Id
        String updatedTopBarText = txtTitleBarText.getText() + " - " + preferences.getCenterID();
        txtTitleBarText.setText(updatedTopBarText);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    private void initUI(){

        txtHeaderCommodity = findViewById(R.id.layout_ro_list_header_txt_commodity);
        txtHeaderReqQty = findViewById(R.id.layout_ro_list_header_txt_qty);
        txtHeaderStatus = findViewById(R.id.layout_ro_list_header_txt_status);

        pager = findViewById(R.id.layout_ro_list_pager);
        pageIndicator = findViewById(R.id.layout_ro_list_pager_indicator);

        txtDispatchTo = findViewById(R.id.layout_ro_list_header_txt_dispatch_to);
        txtTotalQtySaved = findViewById(R.id.layout_ro_list_header_saved_qty);
        txtTotalDispatchedQty = findViewById(R.id.layout_ro_list_header_dispatched_qty);

        // Labels are set for the stored language before the list is loaded, and this runs again
        // each time initUI reruns.
        setupDataLanguageSpecific(preferences.getLanguage());

        list = DatabaseUtils.getROListfromDB(this);

        attachPageItems(list);

    }

    // 1 = English (also the default when unset, -1), 2 = Marathi
    private void setupDataLanguageSpecific(int languageType){
        // A value matching no case leaves every label as it was. The English branch does not touch
        // the dispatch-to label or the two total labels, so they keep whatever text they last
        // held.
        switch(languageType){
            case -1:
            case Constants.Language.KEY_ENGLISH:
                txtTitleBarText.setText(R.string.str_ro_list_en_header_title);
                txtHeaderCommodity.setText(R.string.str_ro_list_en_comm);
                txtHeaderStatus.setText(R.string.str_ro_list_en_status);
                txtHeaderReqQty.setText(R.string.str_ro_list_en_ro_qty);
                //Append center id
                String en_title = txtTitleBarText.getText() + " - " + preferences.getCenterID();
                txtTitleBarText.setText(en_title);
                break;
            case Constants.Language.KEY_MARATHI:
                txtTitleBarText.setText(R.string.str_ro_list_mar_header_title);
                txtHeaderCommodity.setText(R.string.str_ro_list_mar_comm);
                txtHeaderStatus.setText(R.string.str_ro_list_mar_status);
                txtHeaderReqQty.setText(R.string.str_ro_list_mar_ro_qty);
                txtDispatchTo.setText(R.string.str_view_ro_lbl_dispatch_to_mar);
                txtTotalQtySaved.setText(R.string.str_view_ro_lbl_total_saved_qty_mar);
                txtTotalDispatchedQty.setText(R.string.str_view_ro_lbl_total_dispatched_qty_mar);
                //Append center id
                String mar_title = txtTitleBarText.getText() + " - " + preferences.getCenterID();
                txtTitleBarText.setText(mar_title);
                break;
        }

    }

    /**
     * A fresh adapter is built on each call, which fully replaces the pages. The indicator is then
     * rebound to the pager, and the view returns to the first page.
     */
    private void attachPageItems(ArrayList<ModelDeliveryOrderHolder> list){
        ROListPagerAdapter adapter = new ROListPagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);
        pager.setCurrentItem(0);

    }

    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == Constants.RequestCode.RO_TO_DISPATCH_REQ){
            // Any result code with this request code re-finds the views, reapplies the labels and
            // reloads the list from the database, so changes made on the dispatch screen show on
            // return.
            initUI();
        }

    }

    @Override
    public void onMessageReceive(int language) {
        // The language argument is not used here; the callback only reloads the data and rebuilds
        // the pages.
        list = DatabaseUtils.getROListfromDB(this);
        attachPageItems(list);
    }

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0. Any value matching neither language constant falls
            // through the switch below and changes no labels; unlike setupDataLanguageSpecific, -1
            // gets no English default here.
            final int language = intent.getIntExtra("language", 0);
            // The label updates are posted to the main thread, where views must be changed.
            ViewROActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (language){
                        case Constants.Language.KEY_ENGLISH:
                            setupDataLanguageSpecific(Constants.Language.KEY_ENGLISH);
                            break;
                        case Constants.Language.KEY_MARATHI:
                            setupDataLanguageSpecific(Constants.Language.KEY_MARATHI);
                            break;
                    }
                }
            });
        }
    };
}

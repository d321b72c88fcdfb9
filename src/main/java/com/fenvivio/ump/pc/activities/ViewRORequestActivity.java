/*
 * Shows request entries as pages of a view pager with a dot indicator, under a title bar that
 * joins a localized title and the center ID. onCreate registers this activity as the app-wide SMS
 * listener and as a local receiver for "LANGUAGE_CHANGED". It sets up the action bar before
 * initUI, since the language step writes to the title view found there. The pager adapter is built
 * from the list field, which initUI and the SMS callback each set to null before rebuilding. A
 * language broadcast only relabels the headers, and onDestroy removes both registrations.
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
import com.fenvivio.ump.pc.adapters.ReqListPagerAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelDeliveryOrderHolder;
import com.fenvivio.ump.pc.widgets.CirclePageIndicator;
import com.fenvivio.ump.pc.utils.Constants;

import java.util.ArrayList;

public class ViewRORequestActivity extends AppCompatActivity implements OnSMSReceiveListener {

    private TextView txtTitleBarText;
    private ImageButton titleBarBtnBack;

    private AppPreferences preferences;

    private TextView txtHeaderCommodity;
    private TextView txtHeaderSeason;
    private TextView txtHeaderReqQty;
    private TextView txtHeaderStatus;

    private TextView txtCreatedDate;

    private ViewPager pager;
    private CirclePageIndicator pageIndicator;

    /**
     * Holder list handed to the pager adapter; it is reassigned before every rebuild.
     */
    ArrayList<ModelDeliveryOrderHolder> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_req_pages);
        preferences     = new AppPreferences(this);
        UMPPCPaddyProApp.setOnSMSReceiveListener(this);
        // Language changes arrive as a local "LANGUAGE_CHANGED" broadcast; the receiver is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(ViewRORequestActivity.this).registerReceiver(
                mMessageReceiver, new IntentFilter("LANGUAGE_CHANGED"));
        setupActionBar();
        initUI();
    }

    private void setupActionBar(){
        Toolbar toolbar     = findViewById(R.id.toolbar_view_request);
        setSupportActionBar(toolbar);
        // The custom title-bar layout replaces the default toolbar content, and its views are
        // found through getCustomView.
        getSupportActionBar().setCustomView(R.layout.layout_req_pages_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        txtTitleBarText = ((TextView)getSupportActionBar().getCustomView().findViewById(R.id.layout_ro_title_bar_txt_title));
        txtTitleBarText.setText(R.string.str_req_list_en_header_title);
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
        txtHeaderSeason = findViewById(R.id.layout_ro_list_header_txt_season);
        txtHeaderReqQty = findViewById(R.id.layout_ro_list_header_txt_qty);
        txtHeaderStatus = findViewById(R.id.layout_ro_list_header_txt_status);
        // In this layout the created-date header uses the view ID named for dispatched quantity.
        txtCreatedDate = findViewById(R.id.layout_ro_list_header_dispatched_qty);

        pager = findViewById(R.id.layout_ro_list_pager);
        pageIndicator = findViewById(R.id.layout_ro_list_pager_indicator);

        // The labels follow the stored language each time initUI runs, including reruns from
        // onActivityResult.
        setupDataLanguageSpecific(preferences.getLanguage());

        list = null;
        attachPageItems(list);

    }

    // 1 = English (also the default when unset, -1), 2 = Marathi
    private void setupDataLanguageSpecific(int languageType){
        // A language value outside these cases leaves all header labels and the title untouched.
        // Each branch resets the title from its resource before appending the center ID, so repeat
        // calls show one suffix.
        switch(languageType){
            case -1:
            case Constants.Language.KEY_ENGLISH:
                txtTitleBarText.setText(R.string.str_req_list_en_header_title);
                txtHeaderCommodity.setText(R.string.str_ro_list_request_en_comm);
                txtHeaderSeason.setText(R.string.str_ro_list_en_season);
                txtHeaderStatus.setText(R.string.str_ro_list_en_status);
                txtHeaderReqQty.setText(R.string.str_ro_list_en_requested_qty);
                txtCreatedDate.setText(R.string.str_req_list_en_created_date);
                //Append center id
                String en_title = txtTitleBarText.getText() + " - " + preferences.getCenterID();
                txtTitleBarText.setText(en_title);
                break;
            case Constants.Language.KEY_MARATHI:
                txtTitleBarText.setText(R.string.str_req_list_mar_header_title);
                txtHeaderCommodity.setText(R.string.str_ro_list_mar_comm);
                txtHeaderSeason.setText(R.string.str_ro_list_mar_season);
                txtHeaderStatus.setText(R.string.str_ro_list_mar_status);
                txtHeaderReqQty.setText(R.string.str_ro_list_mar_requested_qty);
                txtCreatedDate.setText(R.string.str_req_list_mar_created_date);
                //Append center id
                String mar_title = txtTitleBarText.getText() + " - " + preferences.getCenterID();
                txtTitleBarText.setText(mar_title);
                break;
        }

    }

    /**
     * Every call creates a new ReqListPagerAdapter, rebinds the indicator to the pager and moves
     * to the first page, discarding the previous page position.
     */
    private void attachPageItems(ArrayList<ModelDeliveryOrderHolder> list){
        ReqListPagerAdapter adapter = new ReqListPagerAdapter(getSupportFragmentManager(), list);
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

        // Any result code returned with request code 43749 reruns initUI, re-finding the views,
        // relabelling them and rebuilding the pager.
        if(requestCode == 43749){
            initUI();
        }

    }

    @Override
    public void onMessageReceive(int language) {
        list = null;
        attachPageItems(list);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(ViewRORequestActivity.this).unregisterReceiver(mMessageReceiver);
        // The app-wide listener is cleared only while it still refers to this activity, so a
        // listener set later by another screen survives.
        if (UMPPCPaddyProApp.getOnSMSReceiveListener() == this)
            UMPPCPaddyProApp.setOnSMSReceiveListener(null);
        super.onDestroy();
    }

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no "language" extra the value is 0. A value matching neither constant changes
            // nothing, and -1 is not treated as English here.
            final int language = intent.getIntExtra("language", 0);
            // The receiver may be invoked off the UI thread, so the relabelling is posted to the
            // main thread.
            ViewRORequestActivity.this.runOnUiThread(new Runnable() {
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

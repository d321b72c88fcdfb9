/*
 * Records the weighment of one lot. The lot arrives through the intent, and the screen shows its
 * farmer, photo, rate and utilization limits, takes the actual bag count, quantity and bill number
 * from the operator, and sends the result to the server. onCreate reads the intent before ininUI
 * and setupData run, because setupData fills the views from that lot and from the mode. setupData
 * wires a chain of listeners: choosing a commodity rebuilds the season and pack-type spinners, a
 * season or bag-count change sets quantity to factor × bags, and a quantity change sets trade
 * value to rate × quantity. Server calls run as AsyncTasks whose callbacks show dialogs, and a
 * not-logged-in or server-down reply hands a fresh task to a RouteTask. A send answered with
 * transcode 9077 or 1047 saves the lot locally and closes the screen; view mode shows the same
 * screen with every input locked.
 */
package com.fenvivio.ump.pc.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelEcropDetails;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.models.ModelFarmerUtilization;
import com.fenvivio.ump.pc.models.ModelLandImageItem;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.models.ModelUnifedCommodity;
import com.fenvivio.ump.pc.tasks.DownloadImagesTask;
import com.fenvivio.ump.pc.tasks.FetchFarmerTotalUtilizationTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.tasks.SendWeighmentData;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Activity for one lot's weighment. It is registered as an OnSMSReceiveListener, but its
 * onMessageReceive is empty, so incoming messages change nothing here.
 */
public class WeighmentActivity extends AppCompatActivity implements OnSMSReceiveListener {



    /**
     * Gives the on-disk path of a farmer profile image from its stored name; used both for the
     * first load and after a download.
     */
    private FileManager fileManager;
    private AppPreferences preferences;


    private ImageButton  titleBarBtnBack;
    /**
     * Input and display fields. The limit and utilization fields are filled from the local
     * database and from the utilization reply; the bag, quantity and bill fields are read back
     * into the lot on submit.
     */
    EditText edt_lot_ref_no,edt_farmerid,edt_farmer_name,edt_actual_nob,edt_actual_quantity
            ,edt_manual_bill,edt_trade_value,edtRate,edtCommDailyLimit,edtCommDailyUtilized,
            edtCommTotalUtilized,edtDailyLimit,edtTotalUtilizationLimit,edtCommLimit,edtFarmerProcLimit,edtFarmerNoOfBags;
    /**
     * Label and row for the farmer's own bag count; the row becomes visible only when the database
     * flag for the chosen commodity, season and center is set.
     */
    TextView txtFarmerNoOfBags;
    TableRow tableRowFarmerNoOfbag;
    Spinner spn_commodity,spn_season_id,spn_pack_type;
    Button btn_submit;
    /**
     * Commodity rows for the current center, one code possibly appearing more than once; the
     * commodity listener searches it to find the group code for the season lookup.
     */
    ArrayList<ModelUnifedCommodity> commLandList = new ArrayList<>();
    /**
     * Season details for the group of the last matched commodity; the season spinner is rebuilt
     * from this list after each commodity selection.
     */
    ArrayList<ModelEcropDetails> seasonId;
    /**
     * Last factor read from the database for the chosen commodity and season; quantity is this
     * factor times the actual bag count.
     */
    BigDecimal factor;
    /**
     * The "mode" intent extra; the value "mode_view" turns the screen read-only and fills it from
     * the stored lot.
     */
    String mode;
    private ImageView imagePhotoDisplay;
    private RelativeLayout relativeLayoutForImageView;
    /**
     * Stored image name of the farmer, kept so the download callback can load the same file once
     * it has arrived.
     */
    String tempProfileImg;
    /**
     * Pack types for the selected commodity, with a "--Select--" placeholder at index 0.
     */
    String[] bagTypes;
    /**
     * The lot being weighed, taken from the intent; submit writes the entered values into this
     * same object before sending and saving it.
     */
    private ModelNewLot entryItem;
    /**
     * Starts as an empty instance; setupData replaces it with the database record when the lot
     * carries a farmer id, and that lookup may return null.
     */
    private ModelFarmerRegistration _farmerRegistration = new ModelFarmerRegistration();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: handleIntent sets entryItem and mode before ininUI, and ininUI
        // ends by calling setupData, which reads both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_weighment);
        preferences = new AppPreferences(this);
        fileManager = new FileManager(this);

        setupActionBar();
        entryItem = handleIntent(getIntent());
        ininUI();
    }

    /**
     * Replaces the default toolbar title with a custom layout whose back button ends the screen
     * through onCancelClickListener.
     */
    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_weighment));
        getSupportActionBar().setCustomView(R.layout.layout_weighment_title_bar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        titleBarBtnBack = getSupportActionBar().getCustomView().findViewById(R.id.layout_create_gate_entry_title_bar_btn_back);
        titleBarBtnBack.setOnClickListener(onCancelClickListener);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    /**
     * Binds every view before setupData runs, because setupData and its listeners reach the fields
     * directly and would find them unset otherwise.
     */
    private void ininUI() {
        imagePhotoDisplay = findViewById(R.id.farmer_img_reg);
        relativeLayoutForImageView = findViewById(R.id.relative_layout_for_image_farmer_registration);
        edt_lot_ref_no = findViewById(R.id.edt_lot_ref_no);
        edt_farmerid = findViewById(R.id.edt_farmerid);
        edt_farmer_name = findViewById(R.id.edt_farmer_name);
        edt_actual_nob = findViewById(R.id.edt_actual_nob);
        edt_actual_quantity = findViewById(R.id.edt_actual_quantity);
        edt_manual_bill = findViewById(R.id.edt_manual_bill);
        edtRate = findViewById(R.id.layout_create_gate_entry_edt_rate);
        edt_trade_value = findViewById(R.id.edt_trade_value);
        edtCommDailyLimit = findViewById(R.id.layout_create_gate_entry_edt_comm_daily_limit);
        edtCommDailyUtilized = findViewById(R.id.layout_create_gate_entry_edt_comm_daily_utilized);
        edtTotalUtilizationLimit=findViewById(R.id.layout_create_gate_entry_edt_utilization_limit);
        edtCommTotalUtilized=findViewById(R.id.layout_create_gate_entry_edt_comm_total_utilized);
        edtFarmerProcLimit=findViewById(R.id.layout_create_gate_entry_edt_farmer_proc_limit);
        spn_commodity=findViewById(R.id.spn_commodity);
        spn_pack_type=findViewById(R.id.spn_pack_type);
        spn_season_id=findViewById(R.id.spn_season_id);
        btn_submit=findViewById(R.id.btn_submit);
        edtFarmerNoOfBags=findViewById(R.id.layout_create_gate_entry_edt_farmer_no_of_bag);
        // Starts at "0" so that isValid can parse this field and compare it with the actual bag
        // count even while its row is hidden.
        edtFarmerNoOfBags.setText("0");
        txtFarmerNoOfBags=findViewById(R.id.layout_create_gate_entry_lbl_farmer_no_of_bag);
        tableRowFarmerNoOfbag=findViewById(R.id.layout_weighment_farmer_no_of_bag_row);

        // Bill numbers pass through blockingFilter, which drops a typed character from its blocked
        // set.
        edt_manual_bill.setFilters(new InputFilter[]{blockingFilter});

        edtDailyLimit = findViewById(R.id.layout_create_gate_entry_edt_daily_limit);
        edtCommLimit = findViewById(R.id.layout_create_gate_entry_edt_commodity_limit);

        // Rate input goes through a DecimalFilter set with setDigits(4); this only limits what the
        // operator may type when the rate field is enabled.
        DecimalFilter filter=new DecimalFilter();
        filter.setDigits(4);
        edtRate.setFilters(new InputFilter[]{filter});

        btn_submit.setOnClickListener(onSendClickListener);
        setupData(entryItem);

    }
    /**
     * Fills the screen from the lot in this order: farmer photo, identity fields, rate, stored
     * limits, server utilization, the commodity spinner and its listeners, then preset selections
     * and view mode. The listeners are attached before the presets are applied, so applying a
     * preset runs the same cascade a user choice would.
     */
    private void setupData(ModelNewLot entryItem){


        // The farmer record is looked up only when the lot has a farmer id; otherwise the empty
        // default instance stays in place.
        if(entryItem!=null && !TextUtils.isEmpty(entryItem.getFarmerId())) {
            _farmerRegistration = DatabaseUtils.getFarmerFromDB(WeighmentActivity.this, "", "", this.entryItem.getFarmerId());

        }
        // The photo is shown only when a farmer record exists, the camera preference for
        // registration is on, and the record names an image.
        if(_farmerRegistration!=null && preferences.getIsCameraFlagForRegistration() && _farmerRegistration.getImagePathName()!=null) {
            tempProfileImg = _farmerRegistration.getImagePathName();
            relativeLayoutForImageView.setVisibility(View.VISIBLE);
            imagePhotoDisplay.setVisibility(View.VISIBLE);
            // An image file is used only if the database has an image profile row for this
            // farmer's id-proof number, id-proof type and farmer id.
            if (DatabaseUtils.isFarmerRegistrationImageProfileExist(this, _farmerRegistration.getIdProofNumber(), _farmerRegistration.getIdProofType(), _farmerRegistration.getFarmerTacId())) {
                // When the named file decodes to a bitmap it is loaded from disk at once;
                // otherwise a one-item download list is built for the same local path.
                if (Utils.getBitmapFromFile(_farmerRegistration.getImagePathName()) != null) {
                    File file = new File(fileManager.getProfileImageFilePath(_farmerRegistration.getImagePathName()));
                    Picasso.with(WeighmentActivity.this).load(file)
                            .into(imagePhotoDisplay);
                } else {
                    ArrayList<ModelLandImageItem> list = new ArrayList<>();
                    ModelLandImageItem item = new ModelLandImageItem();
                    if (_farmerRegistration.getImagePathName() != null) {
                        item.setLocalPath(fileManager.getProfileImageFilePath(_farmerRegistration.getImagePathName()));
                        item.setImageType("FP");
                        list.add(item);
                        // The download needs a network; offline, only a dialog is shown and the
                        // photo area stays empty.
                        if (Utils.isNetworkAvailable(WeighmentActivity.this)) {
                            executeDownlaodProfileImageTask(list);
                        } else {
                            DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.farm_reg_title, R.string.app_err_network_unavailable).show();
                        }
                    }
                }
            }
        }
        edt_lot_ref_no.setText(entryItem.getLotReferenceNumber());
        edt_farmer_name.setText(entryItem.getFarmerName());
        edt_farmerid.setText(entryItem.getFarmerId());
        // The rate lookup has two special results. -1 leaves the rate empty and editable, -2
        // leaves it empty and locked, and any other value is shown locked, so 12.5 appears as
        // "12.5".
        double commodityRate = DatabaseUtils.getCommodityRateFromDB(this, entryItem.getCommodity());

        if (commodityRate == -1) {
            edtRate.setEnabled(true);
            edtRate.setText("");
        } else if (commodityRate == -2) {
            edtRate.setEnabled(false);
            edtRate.setText("");
        } else {
            edtRate.setText(commodityRate + "");
            edtRate.setEnabled(false);
        }

        // Index 0 of the returned array fills the daily limit and index 1 fills the commodity
        // limit.
        String[] strArrayUtilization = DatabaseUtils.GetUtilizationLimitsByCommodity(this, entryItem.getCommodity());
        edtDailyLimit.setText(strArrayUtilization[0]);
        edtCommLimit.setText(strArrayUtilization[1]);

        // Live utilization figures are asked from the server only when the lot has both a farmer
        // id and a commodity.
        if(!TextUtils.isEmpty(entryItem.getFarmerId()) && !TextUtils.isEmpty(entryItem.getCommodity())) {
            fetchFarmerUtilization(entryItem.getFarmerId(), entryItem.getCommodity());
        }
        // At this point the quantity is usually still empty and counts as 0, so with any rate the
        // field shows 0.00.
        edt_trade_value.setText(""+tradeValue(TextUtils.isEmpty(edtRate.getText())?0:Double.parseDouble(edtRate.getText().toString()),TextUtils.isEmpty(edt_actual_quantity.getText())?0:Double.parseDouble(edt_actual_quantity.getText().toString())));

        commLandList= DatabaseUtils.getCommodityCode(WeighmentActivity.this, preferences.getCenterID());
        ArrayList<String> commodityCodeList=new ArrayList<>();
        ArrayList<String> seasonidList=new ArrayList<>();
        seasonidList.add("-Select-");
        for (ModelUnifedCommodity commodity:
                commLandList) {
            commodityCodeList.add(commodity.getCommodity_code());
        }
        // Removes repeated codes through a HashSet. The spinner order then follows the set's
        // iteration order rather than the database order.
        Set<String> noDupcommoditycodeList=new HashSet<>();
        noDupcommoditycodeList.addAll(commodityCodeList);
        commodityCodeList.clear();
        commodityCodeList.addAll(noDupcommoditycodeList);

        // The placeholder sits at position 0, so "position > 0" is the test the listeners use for
        // a real commodity.
        commodityCodeList.add(0,"-Select-");
        spn_commodity.setAdapter(new ArrayAdapter(WeighmentActivity.this, R.layout.spiner_item, android.R.id.text1, commodityCodeList));
        // For the chosen code it fetches season details by commodity group, rebuilds the pack
        // types, restores the lot's pack type, and recomputes quantity when a season and bag count
        // are already present. It then rebuilds the season spinner.
        spn_commodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (commLandList!=null && commLandList.size()>0){
                for(ModelUnifedCommodity commodity:commLandList)
                {
                    // Every row with a matching code is visited, so when a code repeats, the last
                    // matching row decides seasonId. The placeholder matches no row, and seasonId
                    // then keeps its earlier list.
                    if(commodity.getCommodity_code().equalsIgnoreCase(spn_commodity.getSelectedItem().toString())){
                        seasonId = DatabaseUtils.getEcropDetails(WeighmentActivity.this, preferences.getCenterID(), commodity.getCommodity_group_code());
                        // getBagtypes reads the spinner's current selection, so the pack list
                        // follows the commodity just chosen.
                        bagTypes=getBagtypes();
                        spn_pack_type.setAdapter(new ArrayAdapter<String>(WeighmentActivity.this, R.layout.spiner_item, android.R.id.text1,  bagTypes));
                        if(WeighmentActivity.this.entryItem!=null && WeighmentActivity.this.entryItem.getLotPackType()!=null) {
                            spn_pack_type.setSelection(Utils.getIndex(WeighmentActivity.this.entryItem.getLotPackType(), bagTypes));
                        }
                        if (spn_commodity.getSelectedItemPosition() > 0 && spn_season_id.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(edt_actual_nob.getText().toString())) {
                            factor= DatabaseUtils.getFactor(WeighmentActivity.this,spn_commodity.getSelectedItem().toString(),spn_season_id.getSelectedItem().toString());
                            edt_actual_quantity.setText(factor.multiply(new BigDecimal(edt_actual_nob.getText().toString())) +"");
                        }

                    }
                }}
                // seasonidList is the same list object created earlier in setupData; it is cleared
                // and refilled here on each commodity selection.
                seasonidList.clear();
                seasonidList.add("-Select-");
                if(seasonId!=null && seasonId.size() > 0) {

                    for (ModelEcropDetails ecropDetails:
                            seasonId) {
                        seasonidList.add(ecropDetails.getSeason_id());
                    }
                }
                spn_season_id.setAdapter(new ArrayAdapter<String>(WeighmentActivity.this, R.layout.spiner_item, android.R.id.text1, seasonidList));
                // A lot that already carries a season preselects it and locks the season spinner
                // so it cannot be changed.
                if(WeighmentActivity.this.entryItem!=null && WeighmentActivity.this.entryItem.getSeasonId() !=null) {
                    spn_season_id.setSelection(Utils.getIndex(WeighmentActivity.this.entryItem.getSeasonId(), seasonidList));
                    spn_season_id.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // On a season change, quantity is recomputed when a commodity, a season and a bag count
        // are all set. The farmer-bags row is shown when the database flag for this commodity,
        // season and center is true.
        spn_season_id.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: a factor of 0.50 and 40 bags give the text "20.00"; the BigDecimal
                // product's scale is the sum of the two scales.
                if (spn_commodity.getSelectedItemPosition() > 0 && spn_season_id.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(edt_actual_nob.getText().toString())) {   factor=DatabaseUtils.getFactor(WeighmentActivity.this,spn_commodity.getSelectedItem().toString(),spn_season_id.getSelectedItem().toString());
                        edt_actual_quantity.setText(factor.multiply(new BigDecimal(edt_actual_nob.getText().toString())) + "");
                }

                    // This listener only ever makes the row visible; choosing a later season whose
                    // flag is false leaves it shown.
                    if (DatabaseUtils.getLotFarmerNoOfBagFlag(WeighmentActivity.this, spn_commodity.getSelectedItem().toString(), spn_season_id.getSelectedItem().toString(), preferences.getCenterID())) {
                        tableRowFarmerNoOfbag.setVisibility(View.VISIBLE);
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Keeps trade value in step with quantity, whether the quantity was typed or set by the
        // bag-count watcher.
        edt_actual_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The value is recomputed only when both quantity and rate have text. Clearing the
                // quantity leaves the last trade value showing.
                if(editable.length() > 0 && !TextUtils.isEmpty(edtRate.getText().toString())){
                    edt_trade_value.setText(""+tradeValue(TextUtils.isEmpty(edtRate.getText())?0:Double.parseDouble(edtRate.getText().toString()),TextUtils.isEmpty(edt_actual_quantity.getText())?0:Double.parseDouble(edt_actual_quantity.getText().toString())));
                }

            }
        });
        // Bag count drives quantity: text with a commodity and season chosen gives factor × bags,
        // and an empty field empties the quantity.
        edt_actual_nob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() > 0 ) {
                    if (spn_commodity.getSelectedItemPosition() > 0 && spn_season_id.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(edt_actual_nob.getText().toString())) {
                        factor=DatabaseUtils.getFactor(WeighmentActivity.this,spn_commodity.getSelectedItem().toString(),spn_season_id.getSelectedItem().toString());
                        edt_actual_quantity.setText(factor.multiply(new BigDecimal(edt_actual_nob.getText().toString())) +"");
                    }
                }
                else{
                    // Emptying the quantity here fires the quantity watcher, which leaves trade
                    // value alone because the editable is now empty.
                    edt_actual_quantity.setText("");
                }
            }
        });
        // First pack-type list, built from whatever commodity is selected at this moment; the
        // commodity listener rebuilds it once a commodity is chosen.
        bagTypes=getBagtypes();
        spn_pack_type.setAdapter(new ArrayAdapter<String>(WeighmentActivity.this, R.layout.spiner_item, android.R.id.text1,  bagTypes));
        // Preset commodity and pack type from the lot are selected and then locked, so the
        // operator weighs the lot as it was entered.
        if(entryItem !=null && entryItem.getCommodity() !=null) {
            spn_commodity.setSelection(Utils.getIndex(entryItem.getCommodity(), commodityCodeList));
            spn_commodity.setEnabled(false);
        }
        if(entryItem !=null && entryItem.getLotPackType() !=null) {
            spn_pack_type.setSelection(Utils.getIndex(entryItem.getLotPackType(), bagTypes));
            spn_pack_type.setEnabled(false);
        }
        // View mode shows the stored weighment. Quantity is set before the bag count, and the
        // bag-count watcher only overwrites quantity when both spinners are already past position
        // 0.
        if("mode_view".equalsIgnoreCase(mode) && entryItem!=null){
            preferences = new AppPreferences(this);
            edt_actual_quantity.setText(entryItem.getLotActualQty());
            // The farmer's bag count is shown only when the flag for the lot's own commodity,
            // season and center is set.
            if (DatabaseUtils.getLotFarmerNoOfBagFlag(WeighmentActivity.this, entryItem.getCommodity(), entryItem.getSeasonId(), preferences.getCenterID())) {
                edtFarmerNoOfBags.setText(entryItem.getFarmerNoOfBags());
            }
            edt_actual_nob.setText(entryItem.getLotNOB());
            edt_manual_bill.setText(entryItem.getLotBillNo());
            try {
                // Trade value is recomputed from rate and quantity. A zero result, as when the
                // rate is empty, falls back to the stored trade value, for example rate empty and
                // quantity 20 give 0.00, so the saved value is shown.
                BigDecimal tradeValue=tradeValue(TextUtils.isEmpty(edtRate.getText()) ? 0 : Double.parseDouble(edtRate.getText().toString()), TextUtils.isEmpty(edt_actual_quantity.getText()) ? 0 : Double.parseDouble(edt_actual_quantity.getText().toString()));
                if(new BigDecimal(0).compareTo(tradeValue) == 0){
                 edt_trade_value.setText(entryItem.getLotTradeValue());
                }
                else {
                    edt_trade_value.setText("" + tradeValue);
                }
            }
            catch (Exception e){
                e.printStackTrace();
                edt_trade_value.setText(entryItem.getLotTradeValue());
            }
            // Locks every input and hides submit, leaving the screen read-only.
            freezUi();
            spn_commodity.setEnabled(false);
            spn_season_id.setEnabled(false);
            edt_manual_bill.setEnabled(false);
            btn_submit.setVisibility(View.GONE);
                spn_pack_type.setEnabled(false);

        }

    }

    /**
     * Trade value is rate × quantity, rounded half-up to 2 decimals; e.g. rate 12.5 and quantity
     * 3.333 give 41.6625, shown as 41.66. The product is taken from the decimal forms of rate and
     * quantity.
     */
    private BigDecimal tradeValue(double rate,double quantity){
        BigDecimal b=new BigDecimal(0);
        synchronized (this) {
          // ROUND_HALF_UP at scale 2: 2.345 becomes 2.35 and 2.344 becomes 2.34.
          b = BigDecimal.valueOf(rate).multiply(BigDecimal.valueOf(quantity)).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return b;
    }




    /**
     * Locks bag count and quantity. Both view mode and a server reply of 9077 or 1047 use it to
     * stop further edits.
     */
    private void freezUi(){
        edt_actual_quantity.setEnabled(false);

        edt_actual_nob.setEnabled(false);
    }

    /**
     * Builds the pack-type array for the selected commodity and center, with "--Select--" first.
     * When nothing is selected, only the placeholder is returned.
     */
    private String[] getBagtypes() {
        ArrayList<String> bagList = new ArrayList<>();
        List<ModelCommodity>modelCommodities;
        bagList.add("--Select--");
        if(spn_commodity.getSelectedItem()!=null) {
            modelCommodities=DatabaseUtils.getBagTypeByCommodity(this, spn_commodity.getSelectedItem().toString(), preferences.getCenterID());
            for (ModelCommodity modelCommodity:modelCommodities){
                bagList.add(modelCommodity.getPackType());
            }
        }

        String[] sa = new String[bagList.size()];
        return bagList.toArray(sa);
    }


    /**
     * Reads the lot from the "obj" extra and the mode from "mode". It returns null when there are
     * no extras or the read throws; a failed mode read is ignored and leaves mode null.
     */
    private ModelNewLot handleIntent(Intent intent) {
        ModelNewLot NewLot = null;
        Bundle extras;
        try {
            extras = intent.getExtras();
            if (extras == null) {
                return null;
            }
            NewLot = (ModelNewLot) extras.getSerializable("obj");
            try {
                mode = extras.getString("mode");

            } catch (Exception e) {
            }
        } catch (Exception e) {
            return null;
        }
        return NewLot;

    }

    /**
     * Back in the title bar ends the screen with RESULT_OK.
     */
    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(RESULT_OK);
            finish();

        }
    };
    /**
     * Submit path: validate, copy the entered values and today's date into entryItem, then send
     * when the network is available.
     */
    View.OnClickListener onSendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if(isValid()){
                entryItem.setLotWeighingCreatedDate(Utils.getDate());
                entryItem.setLotNOB(edt_actual_nob.getText().toString());
                entryItem.setLotActualQty(edt_actual_quantity.getText().toString());
                entryItem.setLotBillNo(edt_manual_bill.getText().toString());
                // The farmer's bag count is copied only when the flag for the selected commodity,
                // season and center is set; otherwise the lot keeps whatever value it already had.
                if(DatabaseUtils.getLotFarmerNoOfBagFlag(WeighmentActivity.this,spn_commodity.getSelectedItem().toString(),spn_season_id.getSelectedItem().toString(),preferences.getCenterID()))
                    {
                    entryItem.setFarmerNoOfBags(edtFarmerNoOfBags.getText().toString());
                }
                if (Utils.isNetworkAvailable(WeighmentActivity.this)) {
                    executeSendProcess(entryItem);
                } else {
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.app_err_network_unavailable).show();
                }
            }
        }
    };
    // Rejects typed input consisting of any of the blocked characters
    private final InputFilter blockingFilter = new InputFilter() {
        // The inserted text must appear as a whole inside the blocked string. Typing "#" alone is
        // dropped by returning empty text, while pasting "a#" is kept because "a#" is not a
        // substring. An empty source, as in a deletion, also matches, and returning empty text
        // leaves the deletion unchanged.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String blockCharacterSet = "|;:=`~^#`'[]<>÷%";
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * Asks the server for the farmer's utilization of this commodity. The task receives the list
     * [farmer id, commodity], and the callback shows a blocking progress dialog until a reply or
     * error arrives.
     */
    private void fetchFarmerUtilization(final String farmerTacID, final String commodity) {

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(farmerTacID);
        arrayList.add(commodity);
        FetchFarmerTotalUtilizationTask fetchTransactionDetailsTask = new FetchFarmerTotalUtilizationTask(WeighmentActivity.this, new RequestCallback() {
            // Created together with the callback, so onError and onComplete can dismiss the dialog
            // that onStart showed.
            final ProgressDialog progressDialog = new ProgressDialog(WeighmentActivity.this);

            @Override
            public void onStart() {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
            }


            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(int transcode, String error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A version error shows the message and closes the screen when the dialog is
                // confirmed.
                if (transcode == Constants.ErrorCode.INVALID_VERSION)
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error, new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            WeighmentActivity.this.finish();
                        }
                    }).show();
                else if (transcode == Constants.ErrorCode.USER_NOT_LOGGED_IN || transcode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                    executeRouteForUtilizationProcess(farmerTacID, commodity);
                } else if (transcode == 542) {
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.app_name, error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            Utils.logoutFromApplication(WeighmentActivity.this);
                        }
                    }).show();
                } else if (transcode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    // Retry resets the socket and fetches again when online. When offline it warns
                    // only if the SMS preference is off.
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            if (status) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(WeighmentActivity.this)) {
                                    fetchFarmerUtilization(farmerTacID, commodity);
                                } else if (!preferences.getIsStateSMSRequired()) {
                                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else {
                    try {
                        // Other errors are shown only when the message has visible text; a blank
                        // or null message produces no dialog.
                        if (error != null && !TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onComplete(Object obj) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (obj != null) {
                    ModelFarmerUtilization modelFarmerUtilization = (ModelFarmerUtilization) obj;
                    // Only transcode 9030 fills the five utilization fields; any other reply
                    // leaves them as they are.
                    if (modelFarmerUtilization.getTransCode() == 9030) {
                        edtCommDailyLimit.setText(modelFarmerUtilization.getCommodityDailyLimit());
                        edtCommDailyUtilized.setText(modelFarmerUtilization.getCommodityDailyUtilized());
                        edtTotalUtilizationLimit.setText(modelFarmerUtilization.getCommodityTotalUtilizationLimit());
                        edtCommTotalUtilized.setText(modelFarmerUtilization.getCommodityTotalUtilized());
                        edtFarmerProcLimit.setText(modelFarmerUtilization.getFarmerProcurmentLimit());
                    }
                }
            }

        });
        // Runs on the thread pool so that it does not queue behind tasks on the serial executor.
        fetchTransactionDetailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrayList);
    }

    /**
     * Route path for the utilization fetch. A second FetchFarmerTotalUtilizationTask is built but
     * not started here; it is given to a RouteTask along with the same [farmer id, commodity]
     * list.
     */
    private void executeRouteForUtilizationProcess(final String farmerTacID, final String commodity) {

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(farmerTacID);
        arrayList.add(commodity);
        // This callback has no not-logged-in or server-down branch, so no further route attempt
        // starts from here. Its onComplete is empty, which leaves the utilization fields unchanged
        // on this path.
        FetchFarmerTotalUtilizationTask fetchFarmerUtilizationTask = new FetchFarmerTotalUtilizationTask(WeighmentActivity.this, new RequestCallback() {


            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(int transcode, String error) {
                if (transcode == Constants.ErrorCode.INVALID_VERSION)
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error, new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            WeighmentActivity.this.finish();
                        }
                    }).show();
                else if (transcode == 542) {
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.app_name, error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            Utils.logoutFromApplication(WeighmentActivity.this);
                        }
                    }).show();
                } else if (transcode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            if (status) {
                                NetworkUtils.resetBusinessSocket();
                                // Retry here only resets the socket and warns when offline with
                                // SMS not required; it starts no new fetch.
                                if (!Utils.isNetworkAvailable(WeighmentActivity.this) && !preferences.getIsStateSMSRequired()) {
                                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else {
                    try {
                        if (error != null && !TextUtils.isEmpty(error.trim())) {
                            DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onComplete(Object obj) {

            }
        });

        // Receives the RouteTask's own errors: 542 leads to logout only if the dialog reports
        // true, and any other error is shown as it is.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(int transcode, String error) {
                try {
                    if (transcode == 542) {
                        DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.app_name, error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean status) {
                                if (status) {
                                    Utils.logoutFromApplication(WeighmentActivity.this);
                                }
                            }
                        }).show();
                    } else {
                        DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Object obj) {
            }

        };
        RouteTask routeTask = new RouteTask(WeighmentActivity.this, null, requestCallback, fetchFarmerUtilizationTask, arrayList);
        // The route task runs on the serial executor, one task at a time in submission order.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Sends the weighed lot to the server and reacts to the reply transcode. The item passed in is
     * the same entryItem object, so status changes made in the callback land on the screen's lot.
     */
    private void executeSendProcess(final ModelNewLot item) {

        ArrayList<ModelNewLot> arrayList = new ArrayList<>();
        arrayList.add(item);
        SendWeighmentData sendWeighmentData = new SendWeighmentData(new RequestCallback() {
            // Created with the callback; it stays visible and non-cancelable from onStart until
            // onError or onComplete dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(WeighmentActivity.this);

            @Override
            public void onStart() {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }


            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(int transcode, String error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (transcode == Constants.ErrorCode.INVALID_VERSION)
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error, new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            WeighmentActivity.this.finish();
                        }
                    }).show();
                else if (transcode == 542) {
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.app_name, error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            Utils.logoutFromApplication(WeighmentActivity.this);
                        }
                    }).show();
                } else if (transcode == Constants.ErrorCode.USER_NOT_LOGGED_IN || transcode == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
                    NetworkUtils.resetBusinessSocket();
                    executeRouteForSendProcess(item);
                } else if (transcode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            if (status) {
                                NetworkUtils.resetBusinessSocket();
                                // Retry repeats the direct send when online, which can lead to the
                                // route path again if the same error comes back.
                                if (Utils.isNetworkAvailable(WeighmentActivity.this)) {
                                    executeSendProcess(item);
                                } else if (!preferences.getIsStateSMSRequired()) {
                                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else {
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error).show();
                }
            }

            @Override
            public void onComplete(Object obj) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A null reply only dismisses the dialog, so submit stays available. Every
                // non-null reply ends with a dialog whose confirmation closes the screen.
                if (obj != null) {
                    ModelNewLot modelNewLot1 = (ModelNewLot) obj;
                    // Transcode 9077 locks the inputs, takes the weighing status from the reply
                    // when present, and saves the lot locally under "TXNS" before confirming.
                    if (modelNewLot1.getTranscode() ==9077){
                        freezUi();
                        btn_submit.setVisibility(View.GONE);
                        if(modelNewLot1!=null && modelNewLot1.getLotWeighingStatus() !=null){
                            item.setLotWeighingStatus(modelNewLot1.getLotWeighingStatus());
                        }
                        DatabaseUtils.insertOrUpdateNewLotDetails(WeighmentActivity.this, item, "TXNS");
                        DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Lot Weighment done succesfully", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean status) {
                                WeighmentActivity.this.finish();
                            }

                        }).show();
                    }
                    else if(modelNewLot1.getTranscode()==1047){
                        freezUi();
                        btn_submit.setVisibility(View.GONE);
                        item.setLotWeighingStatus("A");
                        DatabaseUtils.insertOrUpdateNewLotDetails(WeighmentActivity.this, item, "TXNS");
                        DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, modelNewLot1.getErrorMessage(), new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean status) {
                                WeighmentActivity.this.finish();
                            }

                        }).show();
                    }
                    else{
                        // Any other transcode shows the server's message and closes the screen
                        // without saving the lot.
                        DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, modelNewLot1.getErrorMessage(), new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean status) {
                                WeighmentActivity.this.finish();

                            }

                        }).show();
                    }
                }
            }
        }, this);
        // The task receives the lot itself as its parameter.
        sendWeighmentData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
    }

    /**
     * Route path for the send. It builds a SendWeighmentData with reply handling matching
     * executeSendProcess but without a progress dialog, and gives it to a RouteTask.
     */
    private void executeRouteForSendProcess(final ModelNewLot obj) {

        ArrayList<ModelNewLot> arrayList = new ArrayList<>();
        arrayList.add(obj);
        SendWeighmentData sendWeighmentData = new SendWeighmentData(new RequestCallback() {


            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(int transcode, String error) {
                if (transcode == Constants.ErrorCode.INVALID_VERSION)
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error, new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            WeighmentActivity.this.finish();
                        }
                    }).show();
                else if (transcode == 542) {
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.app_name, error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            Utils.logoutFromApplication(WeighmentActivity.this);
                        }
                    }).show();
                } else if (transcode == Constants.ErrorCode.INCORRECT_RESPONSE) {
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error, "Retry", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean status) {
                            // Retry falls back to the direct executeSendProcess, so a later
                            // not-logged-in reply can route once more.
                            if (status) {
                                NetworkUtils.resetBusinessSocket();
                                if (Utils.isNetworkAvailable(WeighmentActivity.this)) {
                                    executeSendProcess(obj);
                                } else if (!preferences.getIsStateSMSRequired()) {
                                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, R.string.app_err_network_unavailable).show();
                                }
                            }
                        }
                    }).show();
                } else {
                    DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error).show();
                }
            }

            @Override
            public void onComplete(Object result) {
                if (result != null) {
                    ModelNewLot modelNewLot1 = (ModelNewLot) result;
                    // Same outcome rules as the direct send: 9077 saves with the reply's status,
                    // 1047 saves with status "A", and anything else only shows the message; each
                    // closes the screen.
                    if (modelNewLot1.getTranscode() ==9077){
                        freezUi();
                        btn_submit.setVisibility(View.GONE);
                        if(modelNewLot1!=null && modelNewLot1.getLotWeighingStatus() !=null){
                            obj.setLotWeighingStatus(modelNewLot1.getLotWeighingStatus());
                        }
                        DatabaseUtils.insertOrUpdateNewLotDetails(WeighmentActivity.this, obj, "TXNS");
                        DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, "Lot Weighment done succesfully", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean status) {
                                WeighmentActivity.this.finish();
                            }

                        }).show();
                    }
                    else if(modelNewLot1.getTranscode()==1047){
                        freezUi();
                        btn_submit.setVisibility(View.GONE);
                        obj.setLotWeighingStatus("A");
                        DatabaseUtils.insertOrUpdateNewLotDetails(WeighmentActivity.this, obj, "TXNS");
                        DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, modelNewLot1.getErrorMessage(), new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean status) {
                                WeighmentActivity.this.finish();
                            }

                        }).show();
                    }
                    else{
                        DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, modelNewLot1.getErrorMessage(), new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean status) {
                                WeighmentActivity.this.finish();

                            }

                        }).show();
                    }
                }
            }
        }, this);
        // RouteTask failures: 542 logs out after a true confirmation; other errors are shown.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void onError(int transcode, String error) {
                try {
                    if (transcode == 542) {
                        DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.app_name, error + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean status) {
                                if (status) {
                                    Utils.logoutFromApplication(WeighmentActivity.this);
                                }
                            }
                        }).show();
                    } else {
                        DialogUtils.getSimpleDialog(WeighmentActivity.this, R.string.str_create_gate_entry_en_lot_collection_title, error).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Object obj) {
            }

        };
        RouteTask routeTask = new RouteTask(WeighmentActivity.this, null, requestCallback, sendWeighmentData, obj);
        // Serial executor, as in the utilization route.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own dialog. The
     * emptiness checks come before the integer checks, so the bag count is non-empty when it is
     * parsed.
     */
    private boolean isValid() {
        boolean result=false;
        if(TextUtils.isEmpty(edt_actual_nob.getText().toString().trim())){
            DialogUtils.getSimpleDialog(this, R.string.str_create_gate_entry_en_lot_collection_title,"Plese Enter Actual No of Bags.").show();
        }
        else if(TextUtils.isEmpty(edt_actual_quantity.getText().toString().trim())){
            DialogUtils.getSimpleDialog(this, R.string.str_create_gate_entry_en_lot_collection_title,"Plese Enter Actual Quantity").show();
        }
        else if(TextUtils.isEmpty(edt_manual_bill.getText().toString().trim())){
            DialogUtils.getSimpleDialog(this, R.string.str_create_gate_entry_en_lot_collection_title,"Plese Enter Manual bill no").show();
        }
        else if(Integer.parseInt(edt_actual_nob.getText().toString())==0){
            DialogUtils.getSimpleDialog(this, R.string.str_create_gate_entry_en_lot_collection_title,"Plese Enter Valid Actual No of Bags.").show();
        }
        else if(Integer.parseInt(edtFarmerNoOfBags.getText().toString()) > Integer.parseInt(edt_actual_nob.getText().toString())){
            DialogUtils.getSimpleDialog(this, R.string.str_create_gate_entry_en_lot_collection_title,"Farmer Number of Bags should not be greater than actual number of bags").show();
        }
        else {
            result=true;
        }
        return result;
    }

    /**
     * Downloads the farmer profile image listed by setupData and shows it once the first item
     * reports it has synced.
     */
    private void executeDownlaodProfileImageTask(ArrayList<ModelLandImageItem> laListImages) {

        DownloadImagesTask downloadImagesTask = new DownloadImagesTask(WeighmentActivity.this, new RequestCallback() {
            // Null until onStart creates it; onProgress and onComplete both use it.
            private ProgressDialog progressDialog;

            @Override
            public void onError(int transcode, String error) {
            }

            @Override
            public void onComplete(Object obj) {
                // Dismissal is posted to the UI thread because the dialog belongs to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
                if (obj != null) {
                    ArrayList<ModelLandImageItem> laListImages = (ArrayList<ModelLandImageItem>) obj;
                    if (laListImages != null && laListImages.size() > 0) {
                        ModelLandImageItem modelLandImageItem = laListImages.get(0);
                        // The image is loaded only if the first item is synced and tempProfileImg
                        // now decodes as a bitmap; otherwise the photo view stays empty.
                        if (modelLandImageItem.isSynced()) {
                            if (tempProfileImg != null && Utils.getBitmapFromFile(tempProfileImg) != null) {
                                File file = new File(fileManager.getProfileImageFilePath(tempProfileImg));
                                Picasso.with(WeighmentActivity.this).load(file)
                                        .into(imagePhotoDisplay);
                            }
                        }
                    }

                }
            }

            @Override
            public void onProgress(int progress, int max) {
                // A failure while updating the dialog, such as a call before onStart has created
                // it, is logged and not thrown.
                try {
                    progressDialog.setMax(max);
                    progressDialog.setProgress(progress);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }

            @Override
            public void onStart() {
                // Horizontal determinate dialog from 0 to 100 that cannot be cancelled, so the
                // download finishes before the screen can be used.
                progressDialog = new ProgressDialog(WeighmentActivity.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.setMax(100);
                progressDialog.setIndeterminate(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }
        });
        downloadImagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, laListImages);
    }
    /**
     * Empty: SMS replies do not change this screen.
     */
    @Override
    public void onMessageReceive(int messageCode) {

    }

    /**
     * Empty override; pointer capture changes do nothing here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}

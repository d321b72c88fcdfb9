/*
 * Screen for reviewing and resubmitting a lot record. It reads a mode and, for edit, view or
 * printed modes, a serialized lot from the intent, builds language-specific labels, fills the form
 * from the lot and then locks fields according to mode and lot status. The commodity spinner
 * drives everything downstream: bag types, varieties, the assaying-parameter rows, the rate field
 * and the computed amount. Submitting runs isValid, an optional cap/floor confirmation and
 * performSave, then EditDuplicateLotTask, which falls back to RouteTask on login or server-down
 * errors. The reply's transaction code or status then freezes all or part of the form. The fields
 * mMode, entryItem and isRateAcceptedFromUser, together with the parallel label and value arrays
 * for assay rows, are the state the handlers share.
 */
package com.fenvivio.ump.pc.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.adapters.DocNoAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelCommodityParamRule;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.tasks.EditDuplicateLotTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DuplicateLotEntry extends AppCompatActivity implements OnSMSReceiveListener
{
    /**
     * Holds one of "mode_new", "mode_edit", "mode_view" or "mode_printed", always compared
     * case-insensitively. handleIntent sets it first, and partialfreezeView,
     * partialfreezeViewOnReject and freezeViews change it later. The watchers and the commodity
     * listener read it on every change to decide whether amounts are computed or copied from the
     * lot.
     */
    private String mMode = "mode_new";
    /**
     * Holds the lot passed in under "obj" for edit, view and printed modes, and stays null
     * otherwise. In edit mode performSave replaces this object with a freshly built one. The task
     * callbacks set its status, so later saves pick the branch that matches the server's answer.
     */
    private ModelDuplicateLot entryItem;

    private TextView titleBarText;
    private ImageButton titleBarBtnBack;

    private TextView txtLotID;
    private TextView txtIdType;
    private TextView txtIdNo;
    private TextView txtComm;
    private TextView txtbagType;
    private TextView txtNoOfBgs;
    private TextView txtTotalQty;
    private TextView txtAmount;
    private TextView txtBillNo;

    private TextView txtSeasonId;
    private TextView txtFarmerId;
    private TextView txtFarmerName;
    private TextView txtRate;
    private TextView txtReferenceNo;
    private TextView txtVariety;

    private EditText edtLotId;
    private EditText edtNoOfBags;
    private EditText edtTotalQty;
    private EditText edtAmount;
    private EditText edtBillNo;
    private EditText edtSeasonId;
    private EditText edtFarmerName;
    private EditText edtFarmerId;

    private EditText edtRate;

    private AutoCompleteTextView edtIdNo;

    private Spinner spnDocType;
    private Spinner spnCommodity;
    private Spinner spnBagType;

    private Button btnApprove;
    private Button btnCancel;



    /**
     * Parameters whose value is below their limit. isRequiredtoCheckCapAndFloor rebuilds this list
     * on every submit, and GenerateMessageForCapAndFloor reads it, so the message is only current
     * when built right after that check.
     */
    private ArrayList<String> floorList;
    /**
     * Parameters whose value is above their limit. It is filled and read in the same order as
     * floorList.
     */
    private ArrayList<String> capList;

    private TableRow rowForSeasonId;

    // Language Data
    private int erridType;
    /**
     * The int fields in this block hold string resource IDs and the String fields hold text
     * already resolved from resources. setupDataLanguageSpecific fills both for the chosen
     * language. Until it runs, or if the language value matches none of its cases, the ints stay 0
     * and the Strings stay null.
     */
    private int erridNumber;
    private int errCommodity;
   
    private int erridnoofbags;
    private int errtotalQty;
    private int errbillNumber;
    private String str_lot_collection_mar_success_msg;
    private String str_lot_collection_en_submit_success_msg;
    private int erridBagType;
    private int errAlreadyLotCreatedBySameFarmer;
    private int errAlreadyBillNumberUsed;
    private String str_farmer_registration_mar_lbl_err_aadhar_length;
    
    private int errZeroNoOfBags;
    private int errZeroQty; 
    private int resetConfirm;
    private int str_farmer_registration_mar_lbl_err_rate_expired;
    private int str_farmer_registration_mar_lbl_err_rate_not_def;
    /**
     * True when the commodity has no stored rate (the -1 result), so the rate is typed by the
     * user. It selects between calculateAmt (typed rate × quantity) and calculatePrice (stored
     * rate × quantity), and picks which of the two validation branches isValid runs.
     */
    private boolean isRateAcceptedFromUser;
    private int errRate;

    /**
     * Holds the raw assaying field-name string read from the database by prepareCommodityParamUI.
     * getAssayingParamKeys returns it unchanged, so the keys saved with a lot are those of the
     * commodity last selected.
     */
    private String lotAssayingParamKeys;

    /**
     * Holds the auto-time prompt last built by getConfirmationDialog. onResume dismisses it before
     * checking again, so returning from settings does not stack a second prompt on the first.
     */
    private AlertDialog alertDialog = null;

    private AppPreferences preferences;
    /**
     * Starts true for a new lot. handleIntent clears it for existing lots, and each save clears it
     * as well. Its value is passed as the last argument to every
     * DatabaseUtils.isFarmerAlreadyHaveLot check in isValid.
     */
    private boolean isRequiredToCheckBillNo = true;
    private String str_lot_collection_en_rate_change_msg;

    private LinearLayout layoutAssayParams;
    /**
     * Assay parameter labels, by parameter position. Index i here and in lotAssayParamValsNew
     * describe the same parameter. Slots for blank names stay null and count as entered in
     * isParamsValid.
     */
    private TextView[] lotAssayParamNames;

    /**
     * Value view for each parameter position: an EditText for discrete, cap/floor and date rules,
     * or a Spinner for dropdown rules. A slot stays null when createChild is not called for that
     * position or the rule matches none of its branches.
     */
    private View[] lotAssayParamValsNew;

    private TableRow rowVariety;

    private Spinner spnVariety;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_duplicate_lot_entry);

        Utils.parseBundle(DuplicateLotEntry.this, getIntent()); // Parse bundle which invoke the activity
        preferences = new AppPreferences(this);

        entryItem = handleIntent(getIntent());

        // setupActionBar has to run before initUI. initUI's language setup writes titleBarText,
        // which only exists once the custom title bar has been inflated here. Both steps also rely
        // on preferences having been created above.
        setupActionBar();

        initUI(entryItem);

        // Keeps the soft keyboard hidden when the screen opens, even though an EditText may take
        // focus first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Reads "mode" from the extras. An empty value becomes "mode_new". Edit, view and printed load
     * the serialized lot and switch bill-number checking off. Any other non-empty value is kept as
     * it is, and no lot is read. An exception, such as missing extras, is swallowed, which leaves
     * the mode as it was and returns null.
     */
    private ModelDuplicateLot handleIntent(Intent intent)
    {
        ModelDuplicateLot entryItem = null;

        try
        {
            Bundle bundle = intent.getExtras();

            mMode = bundle.getString("mode", null);

            if (TextUtils.isEmpty(mMode))
            {
                mMode = "mode_new";
            }
            else if (mMode.equalsIgnoreCase("mode_new"))
            {
                mMode = "mode_new";
            }
            else if (mMode.equalsIgnoreCase("mode_edit") ||
                    mMode.equalsIgnoreCase("mode_view") ||
                    mMode.equalsIgnoreCase("mode_printed"))
            {
                // Only these three modes carry a lot object, which is why code reached only in
                // those modes dereferences entryItem without a null check.
                entryItem = (ModelDuplicateLot) bundle.getSerializable("obj");
                try {
                    isRequiredToCheckBillNo=false;
                }catch (Exception ex){}
            }
        }
        catch (Exception e)
        {
        }

        return entryItem;
    }

    private void setupActionBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_duplicate_lot_entry);
        // The toolbar has to be installed as the support action bar before getSupportActionBar()
        // returns non-null for the custom-view calls below.
        setSupportActionBar(toolbar);

        getSupportActionBar().setCustomView(R.layout.layout_duplicate_lot_entry_title_bar); // Set title bar design
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); // Set option to show custom design
        titleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.layout_duplicate_lot_entry_title_bar_txt_title); // Get title view reference from custom design

        titleBarBtnBack = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.layout_duplicate_lot_entry_title_bar_btn_back);
        titleBarBtnBack.setOnClickListener(onCancelClickListener);

        // Appends the center ID to the title from the layout. setupDataLanguageSpecific later
        // replaces this text with its own title plus the center ID, so for the handled languages
        // the text set here does not last.
        titleBarText.setText(titleBarText.getText() + " - " + preferences.getCenterID());

        getSupportActionBar().setDisplayShowHomeEnabled(true); // Enable home icon (or Application icon)

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_theme_color)));
    }

    private void initUI(ModelDuplicateLot entryItem)
    {
        // Registers this screen with the application so that onMessageReceive runs when an
        // SMS-based update arrives, refreshing the lock state from the stored lot status.
        UMPPCPaddyProApp.setOnSMSReceiveListener(this);

        txtLotID = (TextView) findViewById(R.id.layout_duplicate_lot_entry_lbl_lot_id);
        txtIdType = (TextView) findViewById(R.id.layout_duplicate_lot_entry_lbl_id_type);
        txtIdNo = (TextView) findViewById(R.id.layout_duplicate_lot_entry_lbl_id_number);
        txtComm = (TextView) findViewById(R.id.layout_duplicate_lot_entry_lbl_id_comm);
        txtbagType = (TextView) findViewById(R.id.layout_duplicate_lot_entry_lbl_bag_type);
        txtNoOfBgs = (TextView) findViewById(R.id.layout_duplicate_lot_entry_lbl_no_of_bags);
        txtTotalQty = (TextView) findViewById(R.id.layout_duplicate_lot_entry_lbl_total_qty);
        txtAmount = (TextView) findViewById(R.id.layout_duplicate_lot_entry_lbl_price);
        txtBillNo = (TextView) findViewById(R.id.layout_duplicate_lot_entry_lbl_bill_no);
        txtSeasonId=(TextView)findViewById(R.id.layout_duplicate_lot__lbl_season_id);
        txtFarmerId=(TextView)findViewById(R.id.layout_duplicate_lot_entry_lbl_farmer_id);
        txtFarmerName=(TextView)findViewById(R.id.layout_duplicate_lot_entry_lbl_farmerName);
        txtRate=(TextView)findViewById(R.id.layout_duplicate_lot_entry_lbl_rate);
        // txtReferenceNo is looked up with the bill-number label's ID, so both fields refer to one
        // view. In the Marathi case the reference-number text, which is set after the bill-number
        // text, is the one that shows.
        txtReferenceNo=(TextView)findViewById(R.id.layout_duplicate_lot_entry_lbl_bill_no);

        txtVariety=(TextView)findViewById(R.id.layout_farmer_additional_info_land_det_req_lbl_variety);

        edtSeasonId=(EditText)findViewById(R.id.layout_duplicate_lot_edt_season_id);

        rowForSeasonId=(TableRow)findViewById(R.id.layout_duplicate_lot_row_season_id);

        btnApprove = (Button) findViewById(R.id.layout_duplicate_lot_entry_btn_approve);
        btnCancel = (Button) findViewById(R.id.layout_duplicate_lot_entry_btn_cancel);



        edtLotId = (EditText) findViewById(R.id.layout_duplicate_lot_entry_edt_lot_id);
        edtIdNo = (AutoCompleteTextView) findViewById(R.id.layout_duplicate_lot_entry_edt_id_no);
        edtNoOfBags = (EditText) findViewById(R.id.layout_duplicate_lot_entry_edt_no_of_bags);
        edtTotalQty = (EditText) findViewById(R.id.layout_duplicate_lot_entry_edt_total_qty);
        edtAmount = (EditText) findViewById(R.id.layout_duplicate_lot_entry_edt_price);
        edtBillNo = (EditText) findViewById(R.id.layout_duplicate_lot_entry_edt_bill_no);
        edtRate=(EditText)findViewById(R.id.layout_duplicate_lot_entry_edt_rate);
        edtFarmerName=(EditText)findViewById(R.id.layout_duplicate_lot_entry_edt_farmerName);
        edtFarmerId=(EditText)findViewById(R.id.layout_duplicate_lot_entry_edt_farmer_id);


        spnBagType = (Spinner) findViewById(R.id.layout_duplicate_lot_entry_spn_bag_type);
        spnCommodity = (Spinner) findViewById(R.id.layout_duplicate_lot_entry_spn_comm);

        rowVariety=(TableRow)findViewById(R.id.layout_farmer_additional_info_land_det_row_vareiety);

        layoutAssayParams = (LinearLayout) findViewById(R.id.layout_duplicate_lot_entry_layout_params_parent);
        // This must run after all label and button lookups above, since it writes their texts and
        // the submit button's label.
        setupDataLanguageSpecific(preferences.getLanguage());

        // Each of these labels is decorated as required. This is display only; isValid is what
        // actually enforces the checks.
        Utils.setFieldMandatory(txtLotID);
        Utils.setFieldMandatory(txtIdType);
        Utils.setFieldMandatory(txtIdNo);
        Utils.setFieldMandatory(txtFarmerId);
        Utils.setFieldMandatory(txtComm);
        Utils.setFieldMandatory(txtSeasonId);
        Utils.setFieldMandatory(txtFarmerName);
        Utils.setFieldMandatory(txtRate);
        Utils.setFieldMandatory(txtbagType);
        Utils.setFieldMandatory(txtNoOfBgs);
        Utils.setFieldMandatory(txtTotalQty);
        Utils.setFieldMandatory(txtAmount);
        Utils.setFieldMandatory(txtVariety);

        btnApprove.setOnClickListener(onSendClickListener);
        btnCancel.setOnClickListener(onCancelClickListener);

        spnDocType = (Spinner) findViewById(R.id.spn_doc_type);
        spnVariety = (Spinner) findViewById(R.id.layout_farmer_additional_info_land_det_req_spn_variety);


        // The names list gets "-Select-" at position 0. Position 0 therefore means no type was
        // chosen, and position 1 is the first database type. isValid, performSave and
        // onDocTYpeClickListener all rely on this offset.
        ArrayList<String> mList = DatabaseUtils.getDropDownNameOfFarmerRegistration(this);
        mList.add(0, "-Select-");

        ArrayAdapter<String> _adapterDocType = new ArrayAdapter(DuplicateLotEntry.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, mList);

        spnDocType.setAdapter(_adapterDocType);
        spnDocType.setOnItemSelectedListener(onDocTYpeClickListener);


        // The watchers are attached before setupData runs, so setting the stored quantity there
        // already triggers an amount recalculation through qtyWatcher.
        edtTotalQty.addTextChangedListener(qtyWatcher);
        edtRate.addTextChangedListener(rateWatcher);


        // The quantity field gets the 3-digit DecimalFilter plus a 10-character cap, the amount
        // field gets only the 3-digit filter, and the rate field gets a separate 4-digit filter.
        DecimalFilter df1 = new DecimalFilter();
        df1.setDigits(3);

        DecimalFilter df2 = new DecimalFilter();
        df2.setDigits(4);

        InputFilter[] filters = new InputFilter[2];

        filters[0] = df1;
        filters[1] = new InputFilter.LengthFilter(10);

        edtTotalQty.setFilters(filters);

        edtAmount.setFilters(new InputFilter[] { df1 });

        edtRate.setFilters(new InputFilter[] { df2 });

        // With a threshold of 1, suggestions appear after the first typed character.
        edtIdNo.setThreshold(1);

        // The adapter is built with the document type selected at this moment, before setupData
        // selects the lot's type, and nothing below rebuilds it when the type changes.
        DocNoAutoSuggestAdapter autoCompleteAdapter = new DocNoAutoSuggestAdapter(this, spnDocType.getSelectedItem().toString());
        autoCompleteAdapter.notifyDataSetChanged();

        edtIdNo.setAdapter(autoCompleteAdapter);

        // Picking a suggestion and leaving the field both run the farmer lookup, so the name and
        // ID fields follow whatever number ends up in the box.
        edtIdNo.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                displayFarmer();

                edtIdNo.dismissDropDown();
            }
        });

        edtIdNo.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    displayFarmer();
                    edtIdNo.dismissDropDown();
                }
            }

        });

        // setupData dereferences the lot directly, so it expects a non-null entryItem here.
        setupData(entryItem);

        // The commodity spinner is enabled first so that handleViews alone decides whether printed
        // or view mode locks it again.
        spnCommodity.setEnabled(true);
        handleViews();

        // The bill-number preference is shown as the field's hint. isValid compares the same
        // preference with "Mandatory" to decide whether a bill number is required.
        edtBillNo.setHint(preferences.getBillNo().trim());

        // Enable rate entry if rate is not available for current commodity
        double rate=DatabaseUtils.getCommodityRateFromDB(this, spnCommodity.getSelectedItem().toString());

        if(rate==-1)
        {
            isRateAcceptedFromUser=true;
            edtRate.setEnabled(true);

        }
        else if(rate==-2)
        {
            isRateAcceptedFromUser=false;
            edtRate.setEnabled(false);
            edtRate.setText("");
        }
        else
        {
            isRateAcceptedFromUser=false;
            edtRate.setEnabled(false);

        }

        if(mMode.equalsIgnoreCase("mode_view")){
            isRateAcceptedFromUser=false;
            edtRate.setEnabled(false);
        }



    }

    /**
     * Applies per-mode locks. Printed and view modes disable the same main inputs, the doc type,
     * the rate and the assay rows. They differ in when the submit button shows and in how the ID
     * number is displayed. New and edit modes only get the ID-number length filter. handleViews is
     * re-run after SMS updates.
     */
    private void handleViews()
    {

        if (mMode.equalsIgnoreCase("mode_printed"))
        {
            edtLotId.setEnabled(false);
            edtIdNo.setEnabled(false);
            spnCommodity.setEnabled(false);
            spnBagType.setEnabled(false);
            spnVariety.setEnabled(false);
            edtNoOfBags.setEnabled(false);
            edtTotalQty.setEnabled(false);
            edtAmount.setEnabled(false);
            edtBillNo.setEnabled(false);
            // In printed mode the button is hidden only for status "SUBMITED", compared
            // case-insensitively. Every other status, including the ones named in the later
            // branches, leaves it visible.
            if(entryItem.getStatus().equalsIgnoreCase("SUBMITED"))
            {
                btnApprove.setVisibility(View.GONE);
            }

            else if((entryItem.getStatus().equalsIgnoreCase("ASSAYING PENDING")))
            {
                btnApprove.setVisibility(View.VISIBLE);
            }
            else if((entryItem.getStatus().equalsIgnoreCase("REJECTED")))
            {
                btnApprove.setVisibility(View.VISIBLE);
            }
            else{
                btnApprove.setVisibility(View.VISIBLE);
            }

            spnDocType.setEnabled(false);
            setAssayParamEditable(false);
            edtRate.setEnabled(false);

            // All three branches write the same masked value, so a printed lot never shows its
            // stored document number, whatever its type.
            if(entryItem.getDocType().equalsIgnoreCase("AD"))
            {
                edtIdNo.setText(Utils.getMaskedAadharNumber());
            }
           else if(entryItem.getDocType().equalsIgnoreCase("ID"))
            {
                edtIdNo.setText(Utils.getMaskedAadharNumber());
            }
            else
            {
                edtIdNo.setText(Utils.getMaskedAadharNumber());
            }
        }
        else if (mMode.equalsIgnoreCase("mode_view"))
        {
            edtLotId.setEnabled(false);
            edtIdNo.setEnabled(false);
            spnCommodity.setEnabled(false);
            spnBagType.setEnabled(false);
            spnVariety.setEnabled(false);
            edtNoOfBags.setEnabled(false);
            edtTotalQty.setEnabled(false);
            edtAmount.setEnabled(false);
            edtBillNo.setEnabled(false);
            // In view mode the submit button stays only for "ASSAYING PENDING". Any other status
            // hides it.
            if((entryItem.getStatus().equalsIgnoreCase("ASSAYING PENDING")))
            {
                btnApprove.setVisibility(View.VISIBLE);
            }else{
                btnApprove.setVisibility(View.GONE);
            }
            spnDocType.setEnabled(false);
            setAssayParamEditable(false);
            edtRate.setEnabled(false);
            // View mode masks the number only for the "AD" and "ID" codes. Other document types
            // show the stored number in full.
            if(entryItem.getDocType().equalsIgnoreCase("AD"))
            {
                edtIdNo.setText(Utils.getMaskedAadharNumber());
            }else if(entryItem.getDocType().equalsIgnoreCase("ID"))
            {
                edtIdNo.setText(Utils.getMaskedAadharNumber());
            }
            else
            {
                edtIdNo.setText(entryItem.getDocNo());

            }

            // The season row is shown only when the lot has a season ID. The variety row is shown
            // when the database answers "Y" for this commodity and season. Without a season ID
            // neither row's visibility is changed here.
            if(!TextUtils.isEmpty(entryItem.getSeasonId()))
            {
                rowForSeasonId.setVisibility(View.VISIBLE);
                edtSeasonId.setText(entryItem.getSeasonId());


                if(DatabaseUtils.getIsVarietyReq(this, spnCommodity.getSelectedItem().toString(),entryItem.getSeasonId()).equalsIgnoreCase("Y"))
                {
                rowVariety.setVisibility(View.VISIBLE);
                }
                else
                    rowVariety.setVisibility(View.GONE);
            }


        }

        if (mMode.equalsIgnoreCase("mode_new") ||
                mMode.equalsIgnoreCase("mode_edit"))
        {
            // Set LENGTH based filter for Document number
            edtIdNo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new InputFilter.AllCaps() });
        }
    }

    /**
     * Copies the lot into the form. Each spinner is selected by looking up the lot's value in the
     * list it was given, and the ID field is disabled until the doc-type listener re-enables it
     * for new or edit mode. The optional values sit in try blocks so that one failing getter
     * leaves the other fields filled.
     */
    private void setupData(ModelDuplicateLot entryItem)
    {
        edtLotId.setText(entryItem.getLotId());

        String docTypeCode = entryItem.getDocType();
       
        
        
        
        // The code list gets the same leading "-Select-" as the name list built in initUI. An
        // index found among the codes therefore selects the matching display name, as long as both
        // database lists come back in the same order.
        ArrayList<String> mListCode = DatabaseUtils.getDropDownCodeOfFarmerRegistration(this);
        mListCode.add(0, "-Select-");
        int index_docType = Utils.getIndex(docTypeCode, mListCode);
        spnDocType.setSelection(index_docType);

        
        
        
        
        edtIdNo.setEnabled(false);

        edtIdNo.setText(entryItem.getDocNo());

        try
        {
            edtNoOfBags.setText(entryItem.getNo_Bags() + "");
        }
        catch (Exception e)
        {

        }

        // Commodity names for this center, with "--Select--" at position 0. Position 0 is what
        // isValid rejects and what the commodity listener treats as no commodity.
        String[] items = getCommodities();

        ArrayAdapter<String> adapter_commodity = new ArrayAdapter<String>(DuplicateLotEntry.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, items);
        spnCommodity.setAdapter(adapter_commodity);
        // The listener is detached while the stored commodity is selected and reattached straight
        // after, so this selection is not made while onCommodityChangeListener is attached.
        spnCommodity.setOnItemSelectedListener(null);

        int index_comm = Utils.getIndex(entryItem.getCommodity(), items);
        spnCommodity.setSelection(index_comm);
        spnCommodity.setOnItemSelectedListener(onCommodityChangeListener);

        try
        {
            edtTotalQty.setText(entryItem.getTotalQty());
        }
        catch (Exception e)
        {
            edtTotalQty.setText(entryItem.getTotalQty());
        }

        try
        {
            // The bag-type list depends on the commodity just selected, so it is built after the
            // commodity selection above.
            String[] items_bag_type = getBagtypes();

            ArrayAdapter<String> adapter_bag_type = new ArrayAdapter<String>(DuplicateLotEntry.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, items_bag_type);
            spnBagType.setAdapter(adapter_bag_type);
            int index_bag_type = Utils.getIndex(entryItem.getBagType(), items_bag_type);
            spnBagType.setSelection(index_bag_type);

        }
        catch (Exception e)
        {

        }

        // The bill number is stored trimmed, matching the trimmed text that isValid and
        // performSave read back.
        edtBillNo.setText(entryItem.getBillNo().trim());

        try
        {
           edtFarmerId.setText(entryItem.getFarmerRegID());
        }
        catch (Exception e)
        {
            edtFarmerId.setText("");
        }

        try
        {
           edtFarmerName.setText(entryItem.getFarmerName());
        }
        catch (Exception ex)
        {
            edtFarmerName.setText("");
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing exactly one dialog
     * and returning false. The order is: doc type, ID number, commodity, variety (when its row is
     * visible), bag type, bag count > 0, then rate or no rate, quantity > 0, the mandatory bill
     * number, bill-number reuse, ID length for doc position 1, the farmer/commodity/bill
     * duplicate, and finally the assay parameters. The returned value is only true when every step
     * passes.
     */
    private boolean isValid(boolean isRequiredToCheckBillNo)
    {
        boolean result = false;
           // ID type must be selected
            if (!(spnDocType.getSelectedItemPosition() == -1 || spnDocType.getSelectedItemPosition() == 0))
            {
                if (TextUtils.isEmpty(edtIdNo.getText().toString().trim()))
                {

                    DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                            R.string.str_duplicate_lots_en_title,
                            erridNumber).show();

                }
                else
                {
                     // From here the checks read spinner positions, where position 0 is the
                     // placeholder in every list this screen builds.
                     if(this.spnCommodity.getSelectedItemPosition()==0)
                     {
                         DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                 R.string.str_duplicate_lots_en_title,
                                 errCommodity).show();
                     }
                    else if(this.rowVariety.getVisibility()==View.VISIBLE && this.spnVariety.getSelectedItemPosition()==0)
                    {
                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                R.string.str_duplicate_lots_en_title,
                                "Please Enter Commodity Variety").show();
                    }

                    else if(this.spnBagType.getSelectedItemPosition() == 0)
                    {
                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                R.string.str_duplicate_lots_en_title,
                                erridBagType).show();
                    }
                   else if(TextUtils.isEmpty(this.edtNoOfBags.getText().toString().trim()))
                    {
                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                R.string.str_duplicate_lots_en_title,
                                erridnoofbags).show();
                    }
                // Zero is not allowed as number of bags
                else if(Double.parseDouble(this.edtNoOfBags.getText().toString().trim())<=0)
                {
                    DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                            R.string.str_duplicate_lots_en_title,
                            errZeroNoOfBags).show();
                }

                    else if (isRateAcceptedFromUser)
                    {
                        if(TextUtils.isEmpty((edtRate.getText().toString().trim())) || edtRate.getText().toString().trim().equals("."))
                        {

                            DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                    R.string.str_duplicate_lots_en_title,
                                    errRate).show();

                        }
                        else
                        {
                            // An empty quantity or a lone "." falls to the else branch at the
                            // bottom with the enter-quantity message. Only then is the value
                            // parsed for the zero check.
                            if (!TextUtils.isEmpty(edtTotalQty.getText().toString().trim()) && !edtTotalQty.getText().toString().trim().equals("."))
                            {
                                // Zero is not allowed as total quantity
                                if(Double.parseDouble(this.edtTotalQty.getText().toString().trim())<=0)
                                {
                                    DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                            R.string.str_duplicate_lots_en_title,
                                            errZeroQty).show();
                                }
                                else if (preferences.getBillNo().equalsIgnoreCase("Mandatory") && TextUtils.isEmpty(edtBillNo.getText().toString().trim()))
                                {
                                    DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                            R.string.str_duplicate_lots_en_title,
                                            errbillNumber).show();
                                }
                                else if (!TextUtils.isEmpty(edtBillNo.getText().toString().trim()) && DatabaseUtils.isFarmerAlreadyHaveLot(DuplicateLotEntry.this, edtBillNo.getText().toString().trim(), edtLotId.getText().toString().trim(), isRequiredToCheckBillNo))
                                {
                                    DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                            R.string.str_duplicate_lots_en_title,
                                            errAlreadyBillNumberUsed).show();

                                }


                                else
                                {
                                     // Position 1 is the first database document type, because
                                     // "-Select-" sits at 0. Only this type gets the exact
                                     // 12-character length check. For example, an 11-digit number
                                     // fails here before any database query runs.
                                     if(spnDocType.getSelectedItemPosition()==1)
                                     {
                                         if(edtIdNo.getText().toString().trim().length()!=12)
                                         {
                                             DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                                     R.string.str_duplicate_lots_en_title,
                                                     str_farmer_registration_mar_lbl_err_aadhar_length).show();
                                             result=false;
                                         }
                                         else if(!TextUtils.isEmpty(edtBillNo.getText().toString().trim()) && DatabaseUtils.isFarmerAlreadyHaveLot(DuplicateLotEntry.this, edtIdNo.getText().toString().trim(),spnCommodity.getSelectedItem().toString().trim(), edtBillNo.getText().toString().trim(), isRequiredToCheckBillNo))
                                         {
                                             DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                                     R.string.str_duplicate_lots_en_title,
                                                     errAlreadyLotCreatedBySameFarmer).show();
                                             result=false;
                                         }
                                         else
                                         {
                                             // In this user-rate branch a valid parameter set is
                                             // enough, and isRateAvailable is not consulted.
                                             if (isParamsValid() )
                                             {
                                                 result=true;
                                            }
                                         }

                                     }
                                    else
                                    {
                                        if(!TextUtils.isEmpty(edtBillNo.getText().toString().trim()) && DatabaseUtils.isFarmerAlreadyHaveLot(DuplicateLotEntry.this, edtIdNo.getText().toString().trim(),spnCommodity.getSelectedItem().toString().trim(), edtBillNo.getText().toString().trim(), isRequiredToCheckBillNo))
                                        {
                                            DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                                    R.string.str_duplicate_lots_en_title,
                                                    errAlreadyLotCreatedBySameFarmer).show();
                                            result=false;
                                        }
                                        else
                                        {
                                            if (isParamsValid() )
                                            {
                                                result=true;
                                            }
                                        }

                                    }

                                }

                            }
                            else
                            {
                                DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                        R.string.str_duplicate_lots_en_title,
                                        errtotalQty).show();

                            }

                        }

                    }
                    else
                    {
                        if (!TextUtils.isEmpty(edtTotalQty.getText().toString().trim()) && !edtTotalQty.getText().toString().trim().equals("."))
                        {
                            // Zero is not allowed as total quantity
                            if(Double.parseDouble(this.edtTotalQty.getText().toString().trim())<=0)
                            {
                                DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                        R.string.str_duplicate_lots_en_title,
                                        errZeroQty).show();
                            }
                            else if (preferences.getBillNo().equalsIgnoreCase("Mandatory") && TextUtils.isEmpty(edtBillNo.getText().toString().trim()))
                            {
                                DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                        R.string.str_duplicate_lots_en_title,
                                        errbillNumber).show();
                            }
                            else if (!TextUtils.isEmpty(edtBillNo.getText().toString().trim()) && DatabaseUtils.isFarmerAlreadyHaveLot(DuplicateLotEntry.this, edtBillNo.getText().toString().trim(), edtLotId.getText().toString().trim(), isRequiredToCheckBillNo))
                            {
                                DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                        R.string.str_duplicate_lots_en_title,
                                        errAlreadyBillNumberUsed).show();
                            }
                            else
                            {
                                if(spnDocType.getSelectedItemPosition()==1)
                                {
                                    if(edtIdNo.getText().toString().trim().length()!=12)
                                    {
                                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                                R.string.str_duplicate_lots_en_title,
                                                str_farmer_registration_mar_lbl_err_aadhar_length).show();
                                        result=false;
                                    }
                                    else if(!TextUtils.isEmpty(edtBillNo.getText().toString().trim()) && DatabaseUtils.isFarmerAlreadyHaveLot(DuplicateLotEntry.this, edtIdNo.getText().toString().trim(),spnCommodity.getSelectedItem().toString().trim(), edtBillNo.getText().toString().trim(), isRequiredToCheckBillNo))
                                    {
                                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                                R.string.str_duplicate_lots_en_title,
                                                errAlreadyLotCreatedBySameFarmer).show();
                                        result=false;
                                    }
                                    else
                                    {
                                        // The && stops at the first false. When a parameter is
                                        // missing, only its dialog appears and the rate-date check
                                        // does not run, so the user never sees two dialogs from
                                        // one press.
                                        if (isParamsValid() && isRateAvailable())
                                        {
                                            result=true;
                                        }
                                    }

                                }

                               else
                                {
                                    if(!TextUtils.isEmpty(edtBillNo.getText().toString().trim()) && DatabaseUtils.isFarmerAlreadyHaveLot(DuplicateLotEntry.this, edtIdNo.getText().toString().trim(),spnCommodity.getSelectedItem().toString().trim(), edtBillNo.getText().toString().trim(), isRequiredToCheckBillNo))
                                    {
                                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                                R.string.str_duplicate_lots_en_title,
                                                errAlreadyLotCreatedBySameFarmer).show();

                                    }
                                    else
                                    {
                                        if (isParamsValid() && isRateAvailable())
                                        {
                                            result=true;
                                        }
                                    }

                                }

                            }

                        }
                        else
                        {
                            DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                    R.string.str_duplicate_lots_en_title,
                                    errtotalQty).show();
                        }

                    }

                }
            }
        else
        {
            DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                    R.string.str_duplicate_lots_en_title,
                    erridType).show();
        }

            return result;
    }

    /**
     * Position 1 switches the ID field to numeric input capped at 12 characters. Other positions
     * restore text input and, in new or edit mode, the 20-character all-caps filter.
     */
    AdapterView.OnItemSelectedListener onDocTYpeClickListener = new AdapterView.OnItemSelectedListener()
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {

            if (position == 1)
            {
                edtIdNo.setInputType(InputType.TYPE_CLASS_NUMBER);

                if (mMode.equalsIgnoreCase("mode_new") ||
                        mMode.equalsIgnoreCase("mode_edit"))
                {
                    edtIdNo.setEnabled(true);
                    edtIdNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                }

            }
            else
            {
                edtIdNo.setInputType(InputType.TYPE_CLASS_TEXT);

                if (mMode.equalsIgnoreCase("mode_new") ||
                        mMode.equalsIgnoreCase("mode_edit"))
                {
                    edtIdNo.setEnabled(true);
                    edtIdNo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new InputFilter.AllCaps() });
                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    /**
     * Submit flow: validate, then check assay limits. When a limit is crossed, the user must
     * confirm a generated message before the same save path runs. On save the form is turned into
     * a lot by performSave, and it is sent only if a network is available.
     */
    View.OnClickListener onSendClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (isValid(isRequiredToCheckBillNo))
            {
                if (isRequiredtoCheckCapAndFloor())
                {
                    String _msg = GenerateMessageForCapAndFloor();
                    DialogUtils.getConfirmationDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title, _msg, "Yes", "No", new AlertDialogListener()
                    {

                        @Override
                        public void onConfirmed(boolean isConfirmed)
                        {
                            if (isConfirmed)
                            {
                                final ModelDuplicateLot entryItem = performSave();
                                // Every later validation from this screen passes false to the
                                // duplicate checks.
                                isRequiredToCheckBillNo=false;

                                  if (Utils.isNetworkAvailable(DuplicateLotEntry.this))
                                {
                                    executeEditDuplicateLotCollectionProcess(entryItem);

                                }
                                else
                                {
                                    // In the confirmed path, no network dialog appears when the
                                    // SMS preference is on. The unconfirmed path below always
                                    // shows the network-unavailable dialog.
                                    if (!preferences.getIsStateSMSRequired())
                                    {

                                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title, R.string.app_err_network_unavailable).show();
                                    }
                                }

                            }

                        }
                    }).show();
                }
                else
                {
                    final ModelDuplicateLot entryItem = performSave();
                    isRequiredToCheckBillNo=false;

                      if (Utils.isNetworkAvailable(DuplicateLotEntry.this))
                    {
                        executeEditDuplicateLotCollectionProcess(entryItem);

                    }
                    else
                    {
                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title, R.string.app_err_network_unavailable).show();

                    }

                }

            }

        }
    };

    /**
     * Also wired to the title-bar back button. Both finish with RESULT_OK whether or not anything
     * was submitted.
     */
    View.OnClickListener onCancelClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * Asks for confirmation first. Only a confirmed reset clears the fields, through resetViews.
     */
    View.OnClickListener onResetClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showConfirmationDialog();
        }
    };

    /**
     * When the commodity changes, this rebuilds the bag-type list, the assay rows, the variety
     * list, the rate state and the amount, in that order. The rate has to be settled before the
     * amount, because the amount branch reads isRateAcceptedFromUser.
     */
    AdapterView.OnItemSelectedListener onCommodityChangeListener = new AdapterView.OnItemSelectedListener()
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {


            // For a real commodity the lot's bag type is tried first. If that throws, for example
            // because there is no lot, the preference's default bag type is used. Position 0 gets
            // a single "--Select--" item, which isValid rejects as position 0.
            if (position != 0)
            {
                String[] items_bag_type = getBagtypes();
                ArrayAdapter<String> adapter_bag_type = new ArrayAdapter<String>(DuplicateLotEntry.this, R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, items_bag_type);
                spnBagType.setAdapter(adapter_bag_type);

                try
                {
                    int index_defaultbagtype = Utils.getIndex(entryItem.getBagType(), items_bag_type);
                    spnBagType.setSelection(index_defaultbagtype);
                }
                catch (Exception e)
                {

                    try
                    {
                        int index_defaultbagtype = Utils.getIndex(preferences.getBagType(), items_bag_type);
                        spnBagType.setSelection(index_defaultbagtype);
                    }
                    catch (Exception e1)
                    {

                    }
                }

            }
            else
            {
                ArrayList<String> dataSource = new ArrayList<String>();
                dataSource.add("--Select--");
                spnBagType.setAdapter(new ArrayAdapter<String>(DuplicateLotEntry.this,R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, dataSource));
                spnBagType.setSelection(0);
            }
            // The assay rows are rebuilt before their editability is set, because
            // setAssayParamEditable walks whatever rows exist at the time of the call.
            prepareCommodityParamUI();

            if (mMode.equalsIgnoreCase("mode_view"))
            {
                setAssayParamEditable(false);
            }
            else
            {
                // Outside view mode, assay rows stay editable unless the lot's status is "QUANTITY
                // EXCEEDS". That also holds when there is no lot or its status is empty.
                boolean isEditable = true;

                if(entryItem==null)
                    isEditable=true;
                else if(TextUtils.isEmpty(entryItem.getStatus()))
                    isEditable=true;
                else if(!entryItem.getStatus().equalsIgnoreCase("QUANTITY EXCEEDS"))
                    isEditable=true;
                else
                    isEditable=false;

                setAssayParamEditable(isEditable);
            }
            ArrayList<String> spinnervariety = DatabaseUtils.getCommodityGroupVarietyList(DuplicateLotEntry.this,DatabaseUtils.getCommodityGroupCodeFromCommodityCode(DuplicateLotEntry.this, spnCommodity.getSelectedItem().toString()));
            spinnervariety.add(0,"-Select-");
            spnVariety.setAdapter(new ArrayAdapter(DuplicateLotEntry.this,R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, spinnervariety));

            // A lot with a stored variety code selects that variety's name. The second list is
            // rebuilt only to find the index, and it has the same "-Select-" offset as the
            // adapter. A lot with no variety gets a two-item list with "OTHER" preselected, which
            // passes the variety check in isValid.
            if(entryItem!=null&&!TextUtils.isEmpty(entryItem.getVariety()))
            {
                ArrayList<String> spinnerVariety = DatabaseUtils.getCommodityGroupVarietyList(DuplicateLotEntry.this,DatabaseUtils.getCommodityGroupCodeFromCommodityCode(DuplicateLotEntry.this, spnCommodity.getSelectedItem().toString()));
                spinnerVariety.add(0,"-Select-");
                spnVariety.setSelection(Utils.getIndex(DatabaseUtils.getVarietyNameFromCode(DuplicateLotEntry.this,entryItem.getVariety()),spinnerVariety));
            }
            else if(entryItem!=null&&TextUtils.isEmpty(entryItem.getVariety()))
            {
                ArrayList<String> dataSource = new ArrayList<String>();
                dataSource.add(0,"-Select-");
                dataSource.add(1,"OTHER");
                spnVariety.setAdapter(new ArrayAdapter<String>(DuplicateLotEntry.this,R.layout.layout_settings_spinner_item, R.id.layout_settings_lbl_spinner_item, dataSource));
                spnVariety.setSelection(1);
            }

            // Set rate for selected commodity; enable rate entry if rate is not available
            try
            {
                // View mode shows the lot's own rate rather than the database rate. The sentinels
                // -1 and -2 clear the text, and any other value is shown, so a stored 24.5
                // displays "24.5". The two lines after the branch force the field locked in every
                // case.
                if (mMode.equalsIgnoreCase("mode_view"))
                {
                    double rate = entryItem.getRate();

                    if (rate == -1)
                    {
                        isRateAcceptedFromUser = true;
                        edtRate.setEnabled(true);
                        edtRate.setText("");
                    }
                    else if (rate == -2)
                    {
                        isRateAcceptedFromUser = false;
                        edtRate.setEnabled(false);
                        edtRate.setText("");
                    }
                    else
                    {
                        isRateAcceptedFromUser = false;
                        edtRate.setEnabled(false);
                        edtRate.setText("" + rate);
                    }

                    isRateAcceptedFromUser = false;
                    edtRate.setEnabled(false);
                }
                else
                {
                    double rate = DatabaseUtils.getCommodityRateFromDB(DuplicateLotEntry.this,
                            spnCommodity.getSelectedItem().toString());
                    // In edit mode the lot's stored rate is put back only when the commodity still
                    // needs a typed rate (-1) and is the lot's own commodity. Switching to another
                    // no-rate commodity clears the field for new input.
                    if (mMode.equalsIgnoreCase("mode_edit"))
                    {
                        if ((rate == -1) &&
                                entryItem.getCommodity().equalsIgnoreCase(spnCommodity.getSelectedItem().toString()))
                        {
                            isRateAcceptedFromUser = true;
                            edtRate.setEnabled(true);
                            edtRate.setText("" + entryItem.getRate());
                        }
                        else if (rate == -1)
                        {
                            isRateAcceptedFromUser = true;
                            edtRate.setEnabled(true);
                            edtRate.setText("");
                        }
                        else if (rate == -2)
                        {
                            isRateAcceptedFromUser = false;
                            edtRate.setEnabled(false);
                            edtRate.setText("");
                        }
                        else
                        {
                            isRateAcceptedFromUser = false;
                            edtRate.setText("" + rate);
                            edtRate.setEnabled(false);
                        }
                    }
                    else
                    {
                        if (rate == -1)
                        {
                            isRateAcceptedFromUser = true;
                            edtRate.setEnabled(true);
                            edtRate.setText("");
                        }
                        else if (rate == -2)
                        {
                            isRateAcceptedFromUser = false;
                            edtRate.setEnabled(false);
                            edtRate.setText("");
                        }
                        else
                        {
                            isRateAcceptedFromUser = false;
                            edtRate.setText("" + rate);
                            edtRate.setEnabled(false);
                        }
                    }

                    if (mMode.equalsIgnoreCase("mode_view"))
                    {
                        isRateAcceptedFromUser = false;
                        edtRate.setEnabled(false);
                    }
                }

                // The amount is recomputed only in new and edit modes. For example, quantity 12.5
                // with a typed rate of 20 gives 250.00. Other modes show the lot's stored price.
                // In the stored-rate branch an empty quantity makes parseDouble throw; the catch
                // below swallows it and the amount keeps its old text.
                if (isRateAcceptedFromUser)
                {
                    if (mMode.equalsIgnoreCase("mode_new")
                            || mMode.equalsIgnoreCase("mode_edit"))
                    {
                        edtAmount.setText(""
                                + calculateAmt(
                                TextUtils.isEmpty(edtTotalQty.getText()) ? 0.0 : Double
                                        .parseDouble(edtTotalQty.getText().toString()),
                                !TextUtils.isEmpty(edtRate.getText()) ? Double.parseDouble(edtRate
                                        .getText().toString()) : 0.0));
                    }
                    else
                    {
                        edtAmount.setText("" + entryItem.getPrice());
                    }
                }
                else
                {
                    if (mMode.equalsIgnoreCase("mode_new")
                            || mMode.equalsIgnoreCase("mode_edit"))
                    {
                        edtAmount.setText(""
                                + calculatePrice(Double.parseDouble(edtTotalQty.getText().toString())));
                    }
                    else
                    {
                        edtAmount.setText("" + entryItem.getPrice());
                    }
                }
            }
            catch (Exception ex)
            {


            }
        }


        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    };
    /**
     * Recomputes the amount after every quantity edit. Unparseable quantity text counts as 0, and
     * an empty rate or a lone "." counts as rate 0. For example, quantity "10" with rate "." shows
     * 0.00.
     */
    TextWatcher qtyWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

            if (isRateAcceptedFromUser)
            {
                double qtyVal = 0.0;

                try
                {
                    qtyVal = Double.parseDouble(s.toString());
                }
                catch (Exception e)
                {
                    // NOP
                }
                // Checking for user entered value is not null or "."
                edtAmount.setText("" + calculateAmt(qtyVal,
                                (!TextUtils.isEmpty(edtRate.getText().toString().trim()) && !edtRate.getText().toString().trim().equals(".")) ? Double.parseDouble(edtRate
                                        .getText().toString().trim()) : 0));
            }
            else
            {
                // Outside new and edit modes the quantity does not affect the amount. The lot's
                // price is shown rounded half-up to 2 places.
                if (mMode.equalsIgnoreCase("mode_new")
                        || mMode.equalsIgnoreCase("mode_edit"))
                {
                    double total = 0;
                    try
                    {
                        total = Double.parseDouble(s.toString());
                    }
                    catch (Exception ex)
                    {
                    }

                    edtAmount.setText(calculatePrice(total) + "");
                }
                else
                {
                    edtAmount.setText("" + entryItem.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP));
                }
            }



        }
    };

    /**
     * Runs whatever isRateAcceptedFromUser is set to. That is why every edtRate.setText in the
     * commodity listener also rewrites the amount, before that listener sets the amount
     * explicitly. An empty or unparseable rate is treated as 0, giving 0.00.
     */
    TextWatcher rateWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

            double rate = 0.0;
            try {
                rate = Double.parseDouble(s.toString());
            }catch (Exception e)
            {

            }

                edtAmount.setText(calculateAmt(rate,
                                (!TextUtils.isEmpty(edtTotalQty.getText().toString().trim()) && !edtTotalQty.getText().toString().trim().equals(".")) ? Double.parseDouble(edtTotalQty.getText().toString().trim()) : 0)
                        +"");

        }
    };

    /**
     * Sends the lot with EditDuplicateLotTask on the thread-pool executor. The callback shows its
     * own progress dialog and branches on error codes. Login or server-down errors are rerouted
     * through executeRouteForEditDuplicateLotProcess. An incorrect response offers a Retry that
     * calls this method again. Code 542 logs out after the dialog, and invalid version closes the
     * screen.
     */
    protected void executeEditDuplicateLotCollectionProcess(final ModelDuplicateLot entryItem)
    {
        EditDuplicateLotTask task = new EditDuplicateLotTask(new RequestCallback()
        {
            // One dialog is created per call, so a Retry that calls this method again creates a
            // new progress dialog rather than reusing this one.
            final ProgressDialog progressDialog = new ProgressDialog(DuplicateLotEntry.this); // Progress Dialog instance.

            @Override
            public void onStart()
            {
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }

            @Override
            public void onError(int errCode, String errMessage)
            {
                if (errCode == Constants.ErrorCode.INVALID_VERSION)
                {
                    DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                            R.string.str_duplicate_lots_en_title,
                            errMessage,
                            new AlertDialogListener()
                            {

                                @Override
                                public void onConfirmed(boolean isConfirmed)
                                {
                                    handleInvalidVersionProcess();
                                }
                            }).show();
                }
                else if (errCode == Constants.ErrorCode.USER_NOT_LOGGED_IN || errCode == Constants.TransCodes.TC_ERROR_SERVER_DOWN)
                {
                    // The business socket is reset before the route task runs, so the retry opens
                    // a new connection.
                    NetworkUtils.resetBusinessSocket(); // Create new socket.

                    executeRouteForEditDuplicateLotProcess(entryItem); // Retry the edit through the route task
                }
                else if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE)
                {
                    DialogUtils.getSimpleDialog(
                            DuplicateLotEntry.this,
                            R.string.str_duplicate_lots_en_title,
                            errMessage,
                            "Retry",
                            new AlertDialogListener()
                            {

                                @Override
                                public void onConfirmed(boolean isConfirmed)
                                {
                                    if (isConfirmed)
                                    {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(DuplicateLotEntry.this))
                                        {
                                            executeEditDuplicateLotCollectionProcess(entryItem);
                                        }
                                        else
                                        {
                                            DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title, R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();
                }
                else if(errCode == 542)
                {
                    DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                            R.string.app_name,
                            errMessage +
                                    "\n LOGGING OUT OF APPLICATION..!!",
                            new AlertDialogListener()
                            {

                                @Override
                                public void onConfirmed(boolean isConfirmed)
                                {
                                    Utils.logoutFromApplication(DuplicateLotEntry.this);
                                }
                            }).show();
                }
                else
                {
                    try
                    {
                        if (!TextUtils.isEmpty(errMessage.trim()))
                        {
                            DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title, errMessage)
                                    .show();
                        }
                        else
                        {
                            DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                    catch (Exception e)
                    {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onComplete(Object result)
            {
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                if (result != null)
                {
                    ModelDuplicateLot tmpObj = (ModelDuplicateLot) result;

                    // Transaction code 9033 takes the success path. The form is frozen, and
                    // confirming the dialog closes the screen.
                    if (tmpObj.getTransCode() == 9033)
                    {
                        freezeViews();

                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title, str_lot_collection_en_submit_success_msg, new AlertDialogListener()
                        {
                            @Override
                            public void onConfirmed(boolean result)
                            {
                                if (result)
                                {
                                   finish();
                                }
                            }
                        }).show();
                    }
                    else if (!TextUtils.isEmpty(tmpObj.getStatus()))
                    {
                        if (tmpObj.getStatus().equalsIgnoreCase("QUANTITY EXCEEDS"))
                        {


                            // This sets the status on the object passed in. performSave returned
                            // the activity's own field in edit mode, so the next performSave sees
                            // the status and builds its "QUANTITY EXCEEDS" branch.
                            entryItem.setStatus("QUANTITY EXCEEDS");
                            partialfreezeView();

                        }
                        else if (tmpObj.getStatus().equalsIgnoreCase("REJECTED"))
                        {

                            entryItem.setStatus("REJECTED");

                            partialfreezeViewOnReject();

                        }
                        else if (tmpObj.getStatus().equalsIgnoreCase("COMMODITY DEACTIVATED"))
                        {

                            try
                            {
                                // The commodity is also marked inactive in the local master for
                                // this center. A ParseException from that update is only printed,
                                // and the form is frozen anyway.
                                DatabaseUtils.updateCommodityMasterActiveStatus(DuplicateLotEntry.this, entryItem.getCommodity(), preferences.getCenterID());
                            }
                            catch (ParseException e)
                            {
                                e.printStackTrace();
                            }
                            entryItem.setStatus("COMMODITY DEACTIVATED");
                            freezeViews();

                        }
                    }
                }
            }

            @Override
            public void onProgress(int noOfPacketsSend, int noOfPacketsToSend)
            {
            }

        }, DuplicateLotEntry.this);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entryItem);
    }

    /**
     * The retry path. It builds a second EditDuplicateLotTask with a callback that has no progress
     * dialog and hands it, with the lot, to RouteTask, which runs on the serial executor. The edit
     * callback has no branch for login or server-down codes, so a repeated failure of that kind
     * ends in the generic message rather than another reroute.
     */
    private void executeRouteForEditDuplicateLotProcess(final ModelDuplicateLot entryItem)
    {
        final EditDuplicateLotTask task = new EditDuplicateLotTask(new RequestCallback()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onError(int errCode, String errMessage)
            {
                if (errCode == Constants.ErrorCode.INVALID_VERSION)
                {
                    DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                            R.string.str_duplicate_lots_en_title,
                            errMessage,
                            new AlertDialogListener()
                            {

                                @Override
                                public void onConfirmed(boolean isConfirmed)
                                {
                                    handleInvalidVersionProcess();
                                }
                            }).show();
                }
                else if (errCode == Constants.ErrorCode.INCORRECT_RESPONSE)
                {
                    DialogUtils.getSimpleDialog(
                            DuplicateLotEntry.this,
                            R.string.str_duplicate_lots_en_title,
                            errMessage,
                            "Retry",
                            new AlertDialogListener()
                            {

                                @Override
                                public void onConfirmed(boolean isConfirmed)
                                {
                                    if (isConfirmed)
                                    {
                                        NetworkUtils.resetBusinessSocket();
                                        if (Utils.isNetworkAvailable(DuplicateLotEntry.this))
                                        {
                                            executeEditDuplicateLotCollectionProcess(entryItem);
                                        }
                                        else
                                        {
                                            DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title, R.string.app_err_network_unavailable).show();
                                        }
                                    }
                                }
                            }).show();
                }
                else if(errCode == 542)
                {
                    DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                            R.string.app_name,
                            errMessage +
                                    "\n LOGGING OUT OF APPLICATION..!!",
                            new AlertDialogListener()
                            {

                                @Override
                                public void onConfirmed(boolean isConfirmed)
                                {
                                    Utils.logoutFromApplication(DuplicateLotEntry.this);
                                }
                            }).show();
                }
                else
                {
                    try
                    {
                        if (!TextUtils.isEmpty(errMessage.trim()))
                        {
                            DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title, errMessage)
                                    .show();
                        }
                        else
                        {
                            DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                    catch (Exception e)
                    {
                        Logger.log(e);
                    }
                }
            }

            @Override
            public void onProgress(int noOfPacketsSend, int noOfPacketsToSend)
            {

            }

            @Override
            public void onComplete(Object result)
            {
                if (result != null)
                {
                    ModelDuplicateLot tmpObj = (ModelDuplicateLot) result;

                    if (tmpObj.getTransCode() == 9033)
                    {
                        freezeViews();

                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title, str_lot_collection_en_submit_success_msg, new AlertDialogListener()
                        {
                            @Override
                            public void onConfirmed(boolean result)
                            {
                                if (result)
                                {
                                   finish();
                                }
                            }
                        }).show();
                    }
                    else if (!TextUtils.isEmpty(tmpObj.getStatus()))
                    {
                        if (tmpObj.getStatus().equalsIgnoreCase("QUANTITY EXCEEDS"))
                        {

                            entryItem.setStatus("QUANTITY EXCEEDS");
                            partialfreezeView();

                        }
                        else if (tmpObj.getStatus().equalsIgnoreCase("REJECTED"))
                        {

                            entryItem.setStatus("REJECTED");

                            partialfreezeViewOnReject();

                        }
                        else if (tmpObj.getStatus().equalsIgnoreCase("COMMODITY DEACTIVATED"))
                        {
                            try
                            {
                                DatabaseUtils.updateCommodityMasterActiveStatus(DuplicateLotEntry.this, entryItem.getCommodity(), preferences.getCenterID());
                            }
                            catch (ParseException e)
                            {
                                e.printStackTrace();
                            }
                            entryItem.setStatus("COMMODITY DEACTIVATED");
                            freezeViews();

                        }
                    }

                }
            }
        }, DuplicateLotEntry.this);

        // This callback is for RouteTask's own errors. Its success handler is empty, so results
        // from the edit reach the screen only through the task's callback above.
        RequestCallback requestCallback = new RequestCallback()
        {
            @Override
            public void onStart()
            {
            }

            @Override
            public void onError(int errCode, String errMessage)
            {
                try
                {
                    if (errCode == 542)
                    {
                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                R.string.app_name,
                                errMessage +
                                        "\n LOGGING OUT OF APPLICATION..!!",
                                new AlertDialogListener()
                                {

                                    @Override
                                    public void onConfirmed(boolean isConfirmed)
                                    {
                                        // Here the logout happens only on a positive confirmation.
                                        // The edit callbacks log out on any confirmation callback.
                                        if (isConfirmed)
                                        {
                                            Utils.logoutFromApplication(DuplicateLotEntry.this);
                                        }
                                    }
                                }).show();
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(errMessage.trim()))
                        {
                            DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title, errMessage)
                                    .show();
                        }
                        else
                        {
                            DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title,
                                    getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                }
                catch (Exception e)
                {
                    Logger.log(e);
                }
            }

            @Override
            public void onProgress(int noOfPacketsSend, int noOfPacketsToSend)
            {
            }

            @Override
            public void onComplete(Object result)
            {
            }
        };

        RouteTask routeTask = new RouteTask(DuplicateLotEntry.this, null, requestCallback, task, entryItem);
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Builds the confirmation text from the lists filled by isRequiredtoCheckCapAndFloor. A
     * non-empty list contributes a heading, one "name - limit" line per entry and a blank line,
     * and the question always comes last. With one cap entry "Damage - 5.0" the text is the cap
     * heading, "Parameter - MaxLimit", "Damage - 5.0", a blank line and the question.
     */
    protected String GenerateMessageForCapAndFloor()
    {

        StringBuilder message = new StringBuilder();
        if (capList != null && capList.size() > 0)
        {
            message.append("The values of the following Assaying Parameters exceeds the limit.");
            message.append('\n');
            message.append("Parameter - MaxLimit");
            message.append('\n');
            for (String str : capList)
            {
                message.append(str);
                message.append('\n');
            }
            message.append('\n');
        }

        if (floorList != null && floorList.size() > 0)
        {
            message.append("The values of the following Assaying Parameters is below the limit.");
            message.append('\n');
            message.append("Parameter - MinLimit");
            message.append('\n');
            for (String str : floorList)
            {
                message.append(str);
                message.append('\n');
            }
            message.append('\n');

        }

        message.append("Do you want to continue anyway?");
        return message.toString();
    }

    /**
     * Resets both lists, then compares each cap/floor row's numeric value with its limit from the
     * ranges string at the same position. A CAP row is listed when value > limit, and a FLOOR row
     * when value < limit. Empty fields are skipped. Unparseable limits or values count as 0.0. Any
     * exception returns false, so the submit goes on without a prompt.
     */
    protected boolean isRequiredtoCheckCapAndFloor()
    {

        boolean result = false;

        try
        {

            String assayingFieldName = DatabaseUtils.getAssayParams(DuplicateLotEntry.this, spnCommodity
                    .getSelectedItem().toString());
            String assayingFieldType = DatabaseUtils.getAssayParamsTypes(DuplicateLotEntry.this, spnCommodity
                    .getSelectedItem().toString());
            String assayingRanges = DatabaseUtils.getAssayParamsRanges(DuplicateLotEntry.this, spnCommodity
                    .getSelectedItem().toString());
            capList = new ArrayList<String>();
            floorList = new ArrayList<String>();

            if (assayingFieldName != null && !TextUtils.isEmpty(assayingFieldName))
            {
                String arrFieldNmTypes[] = assayingFieldType
                        .split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
                String arrRanges[] = assayingRanges.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);

                // The loop follows lotAssayParamNames, which prepareCommodityParamUI sized. A
                // commodity with no parameters leaves 7 null slots there, which are skipped, so
                // the result stays false.
                for (int i = 0; i < lotAssayParamNames.length; i++)
                {

                    TextView child = lotAssayParamNames[i];
                    if (child != null)
                    {
                        String strCommUIType = "";
                        try
                        {
                            strCommUIType = arrFieldNmTypes[i];
                        }
                        catch (Exception ex)
                        {
                            strCommUIType = "";
                        }

                        ModelCommodityParamRule rule = Utils.getCommodityUIType(strCommUIType);
                        if (rule.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR)
                        {
                            View valueView = lotAssayParamValsNew[i];
                            Double rangeLimit = 0.0;
                            try
                            {
                                rangeLimit = Double.parseDouble(arrRanges[i]);

                            }
                            catch (Exception ex)
                            {
                            }
                            if (valueView instanceof EditText)
                            {
                                if (!TextUtils.isEmpty(((EditText) valueView).getText()
                                        .toString()))
                                {
                                    String value = ((EditText) valueView).getText().toString();
                                    Double assignedValue = 0.0;
                                    try
                                    {
                                        assignedValue = Double.parseDouble(value);
                                    }
                                    catch (Exception ex)
                                    {
                                    }
                                    // The rule must be CAP_FLOOR, and the raw type text must also
                                    // equal "CAP" or "FLOOR". For example, CAP with limit 14 and
                                    // value 15.2 adds "name - 14.0", while a value equal to the
                                    // limit adds nothing.
                                    if (strCommUIType.equalsIgnoreCase("CAP"))
                                    {
                                        if (assignedValue > rangeLimit)
                                        {
                                            capList.add(child.getText().toString() + " - " + rangeLimit);
                                        }

                                    }
                                    else if (strCommUIType.equalsIgnoreCase("FLOOR"))
                                    {
                                        if (assignedValue < rangeLimit)
                                        {
                                            floorList.add(child.getText().toString() + " - " + rangeLimit);
                                        }

                                    }

                                }

                            }
                        }
                    }
                }
                if ((capList != null && capList.size() > 0) || (floorList != null && floorList.size() > 0))
                {
                    result = true;

                }
            }
        }
        catch (Exception ex)
        {

        }
        return result;
    }

    /**
     * Turns the form into a lot. Outside edit mode it returns entryItem unchanged. In edit mode it
     * builds a new lot, keeping the old create date, stamping the current time and keeping a
     * "QUANTITY EXCEEDS" or "REJECTED" status; every other status becomes "SAVED". Position 0 of
     * the doc type maps to "AD", and other positions map to the database code for the selected
     * name.
     */
    private ModelDuplicateLot performSave()
    {
        String lotId = edtLotId.getText().toString();
        String idType = " ";
        String comm = spnCommodity.getSelectedItem().toString();
        String idNo = "";
        double totalQty = 0;
        String farmerName="";

        if (spnDocType.getSelectedItemPosition() == 0)
        {
            idType = "AD";
        }
        else if (spnDocType.getSelectedItemPosition() >= 1)
        {
            idType = DatabaseUtils.getIdtypefromIdname(DuplicateLotEntry.this, spnDocType.getSelectedItem().toString());
        }
        if (!TextUtils.isEmpty(edtIdNo.getText().toString()))
        {
            idNo = edtIdNo.getText().toString();
        }
        // An empty or unparseable quantity leaves 0, so a non-quantity-exceeds save stores "0.0".
        try
        {
            totalQty = Double.parseDouble(edtTotalQty.getText().toString());
        }
        catch (NumberFormatException e)
        {

        }

        String commCode = comm;
        String bagType = spnBagType.getSelectedItem().toString();

        String billNo = edtBillNo.getText().toString().trim();

        Date date = new Date(System.currentTimeMillis());
        // The modified timestamp uses dd-MM-yyyy HH:mm:ss in the device time zone. checkAutoTime makes
        // the user turn on automatic time so this stamp follows network time.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String dateTime = timeStampFormat.format(date);

        if (mMode.equalsIgnoreCase("mode_edit"))
        {
            // These setters run before the object is replaced below, so the values that last are
            // the constructor arguments. The variety, which the constructor does not take, is the
            // selected name's code, set on the new object after it is built.
            entryItem.setCommodity(comm);
            entryItem.setDocNo(idNo);
            entryItem.setBagType(bagType);
            entryItem.setNo_Bags(edtNoOfBags.getText().toString());
            entryItem.setTotalQty(totalQty + "");
            entryItem.setBillNo(edtBillNo.getText().toString().trim());
            // The variety code is looked up from the selected name before the object is replaced,
            // then attached to the new object after construction.
            String variety = DatabaseUtils.getVarietyCodeFromName(this,spnVariety.getSelectedItem().toString());

            if (!TextUtils.isEmpty(entryItem.getStatus()) && entryItem.getStatus().equalsIgnoreCase("QUANTITY EXCEEDS"))
            {
                // Only this branch passes the raw quantity text. The other two pass
                // String.valueOf(totalQty), which turns "12" into "12.0". The rate and amount
                // fields are parsed directly, so an empty rate or amount makes parseDouble or the
                // BigDecimal constructor throw NumberFormatException out of this method.
                entryItem = new ModelDuplicateLot(lotId, idType, idNo, commCode, edtNoOfBags.getText().toString(),
                        bagType, edtTotalQty.getText().toString(), billNo,
                        TextUtils.isEmpty(edtFarmerName.getText()) ? farmerName : edtFarmerName.getText().toString(),
                        entryItem.getCreateDate(),
                        dateTime,
                        "QUANTITY EXCEEDS",
                        getAssayingParamKeys(),
                        getAssayingParamValues(),Double.parseDouble(edtRate.getText().toString()),
                        new BigDecimal(edtAmount.getText().toString()), "1",edtFarmerId.getText().toString());

            }
            else if (!TextUtils.isEmpty(entryItem.getStatus()) && entryItem.getStatus().equalsIgnoreCase("REJECTED"))
            {
                entryItem = new ModelDuplicateLot(lotId, idType, idNo, commCode,
                        edtNoOfBags.getText().toString(), bagType,
                        String.valueOf(totalQty), billNo,
                        TextUtils.isEmpty(edtFarmerName.getText()) ? farmerName : edtFarmerName.getText().toString(),
                        entryItem.getCreateDate(),
                        dateTime,
                        "REJECTED",
                        getAssayingParamKeys(),
                        getAssayingParamValues(),Double.parseDouble(edtRate.getText().toString()),
                        new BigDecimal(edtAmount.getText().toString()), "1",edtFarmerId.getText().toString());

            }
            else
            {
                entryItem = new ModelDuplicateLot(lotId, idType, idNo, commCode,
                        edtNoOfBags.getText().toString(), bagType,
                        String.valueOf(totalQty), billNo,TextUtils.isEmpty(edtFarmerName.getText()) ? farmerName : edtFarmerName.getText().toString(),
                        entryItem.getCreateDate(),
                        dateTime,
                        "SAVED",
                        getAssayingParamKeys(),
                        getAssayingParamValues(),Double.parseDouble(edtRate.getText().toString()),
                        new BigDecimal(edtAmount.getText().toString()), "1",edtFarmerId.getText().toString());

            }
            entryItem.setVariety(variety);
        }

        return entryItem;
    }

    private void showConfirmationDialog()
    {
        DialogUtils.getConfirmationDialog(DuplicateLotEntry.this,
                R.string.str_duplicate_lots_en_title, getResources().getString(resetConfirm),
                getResources().getString(R.string.str_create_gate_entry_en_lbl_btn_reset),
                getResources().getString(R.string.str_settings_en_lbl_cancel), new AlertDialogListener()
                {

                    @Override
                    public void onConfirmed(boolean isConfirmed)
                    {
                        if (isConfirmed)
                        {
                            resetViews();
                        }
                    }
                }).show();
    }

    /**
     * After "QUANTITY EXCEEDS", only the bag count and the quantity stay editable. The mode
     * switches to edit so that the watchers recompute the amount, and the submit button is shown
     * again for a resubmit.
     */
    protected void partialfreezeView()
    {
        edtLotId.setEnabled(false);
        edtIdNo.setEnabled(false);
        spnCommodity.setEnabled(false);
        spnBagType.setEnabled(false);
        edtNoOfBags.setEnabled(true);
        edtTotalQty.setEnabled(true);
        edtBillNo.setEnabled(false);
        mMode = "mode_edit";
        setAssayParamEditable(false);

        btnApprove.setEnabled(true);
        btnApprove.setVisibility(View.VISIBLE);
        setAssayParamEditable(false);
    }

    /**
     * After "REJECTED", the main fields and the doc type are locked, but the assay rows are made
     * editable. A resubmit can then change only the parameters, along with any field this method
     * does not touch.
     */
    protected void partialfreezeViewOnReject()
    {
        edtLotId.setEnabled(false);
        edtIdNo.setEnabled(false);
        spnCommodity.setEnabled(false);
        spnBagType.setEnabled(false);
        edtNoOfBags.setEnabled(false);
        edtTotalQty.setEnabled(false);
        edtBillNo.setEnabled(false);

        spnDocType.setEnabled(false);
        mMode = "mode_edit";
        btnApprove.setEnabled(true);
        btnApprove.setVisibility(View.VISIBLE);
        setAssayParamEditable(true);
    }

    /**
     * Called on an SMS update. It reads the lot's stored status. "SAVED" or "SAV" leaves the form
     * as it is. Any other status locks the main inputs and keeps submit only for "ASSAYING
     * PENDING" or "REJECTED". A null status throws inside the try, so nothing is locked here.
     * handleViews then reapplies the mode rules, and an invalid-version code closes the screen.
     */
    @Override
    public void onMessageReceive(int transCode)
    {
        String status = null;
        try
        {
            status = DatabaseUtils.getLotStatus(this, edtLotId.getText().toString());
            if (status.equalsIgnoreCase("SAVED") || status.equalsIgnoreCase("SAV"))
            {
                // NOP
            }
            else
            {
                edtLotId.setEnabled(false);
                edtIdNo.setEnabled(false);
                spnCommodity.setEnabled(false);
                spnBagType.setEnabled(false);
                edtNoOfBags.setEnabled(false);
                edtTotalQty.setEnabled(false);
                edtBillNo.setEnabled(false);
                if((status.equalsIgnoreCase("ASSAYING PENDING")))
                {
                    btnApprove.setVisibility(View.VISIBLE);
                }
                else if((status.equalsIgnoreCase("REJECTED")))
                {
                    btnApprove.setVisibility(View.VISIBLE);
                }
                else
                {
                    btnApprove.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
            // NOP
        }

        handleViews();

        if (transCode == Constants.ErrorCode.INVALID_VERSION)
        {
            handleInvalidVersionProcess();
        }
    }

    /**
     * Clears the typed fields and selects commodity and bag type 0. The doc type, rate, amount,
     * variety and assay rows are not touched here, apart from what the commodity listener does
     * when position 0 is selected.
     */
    private void resetViews()
    {

        edtIdNo.setText("");
        spnCommodity.setSelection(0);
        spnBagType.setSelection(0);
        edtNoOfBags.setText("");
        edtTotalQty.setText("");
        edtBillNo.setText("");
        edtFarmerName.setText("");
        edtFarmerId.setText("");
    }

    /**
     * Commodity names for this center, behind a "--Select--" entry, so positions here are one
     * higher than in the database list.
     */
    private String[] getCommodities()
    {
        ArrayList<String> dataSource = new ArrayList<String>();

        ArrayList<ModelCommodity> entries = DatabaseUtils.getCommoditiesByPC(DuplicateLotEntry.this,
                (preferences.getCenterID()));

        dataSource.add("--Select--");

        for (ModelCommodity entry : entries)
        {
            dataSource.add(entry.getCommodity());
        }

        return dataSource.toArray(new String[dataSource.size()]);
    }

    /**
     * Selects the preference bag type by its index in a newly queried list. This lands on the
     * right item only if the spinner's adapter was built from the same list.
     */
    private void setBagTypeAdapter()
    {
        int index_defaultbagtype = Utils.getIndex(preferences.getBagType(), this.getBagtypes());
        spnBagType.setSelection(index_defaultbagtype);
    }

    /**
     * With no commodity selected, the list holds only "--Select--". Otherwise the pack types for
     * the commodity and this center follow it.
     */
    private String[] getBagtypes()
    {
        ArrayList<String> mList = new ArrayList<String>();

        mList.add("--Select--");

        if (spnCommodity.getSelectedItem() != null)
        {
            ArrayList<ModelCommodity> entries = DatabaseUtils.getBagTypeByCommodity(
                    DuplicateLotEntry.this, spnCommodity.getSelectedItem().toString(),
                    (preferences.getCenterID()));

            for (ModelCommodity entry : entries)
            {
                mList.add(entry.getPackType());
            }
        }

        return mList.toArray(new String[mList.size()]);
    }

    /**
     * Full lock after success or commodity deactivation. The mode becomes view, so later quantity
     * edits show the lot's stored price instead of recomputing it, and the submit button is both
     * disabled and hidden.
     */
    private void freezeViews()
    {
        edtLotId.setEnabled(false);
        edtIdNo.setEnabled(false);
        spnCommodity.setEnabled(false);
        spnBagType.setEnabled(false);
        edtNoOfBags.setEnabled(false);
        edtTotalQty.setEnabled(false);
        edtBillNo.setEnabled(false);
        btnApprove.setEnabled(false);
        btnApprove.setVisibility(View.GONE);

        spnDocType.setEnabled(false);
        mMode = "mode_view";

        setAssayParamEditable(false);
    }

    /**
     * Chooses labels and message resources by language code. The -1 case and the English case are
     * the same. Marathi also labels the season, farmer ID, farmer name, rate and reference fields.
     * Any other code leaves every label and message field unset.
     */
    private void setupDataLanguageSpecific(int language)
    {
        switch (language)
        {
            case -1:
                // in error case english language will be set for label and
                // messages
                titleBarText.setText(getResources().getString(R.string.str_duplicate_lots_en_title) + " - " + preferences.getCenterID());
                txtLotID.setText(R.string.str_create_gate_entry_en_lbl_lot_id);
                txtIdType.setText(R.string.str_create_gate_entry_en_lbl_id_type);
                txtIdNo.setText(R.string.str_create_gate_entry_en_lbl_id_number);
                txtComm.setText(R.string.str_create_gate_entry_en_lbl_commodity);
                txtbagType.setText(R.string.str_create_gate_entry_en_lbl_bag_type);
                txtNoOfBgs.setText(R.string.str_create_gate_entry_en_lbl_no_of_bags);
                txtTotalQty.setText(R.string.str_create_gate_entry_en_lbl_total_qty);
                txtAmount.setText(R.string.str_create_gate_entry_en_lbl_price);
                txtBillNo.setText(R.string.str_create_gate_entry_en_lbl_bill_no);
                txtVariety.setText(R.string.print_variety_en);
                btnApprove.setText(R.string.str_create_gate_entry_en_lbl_btn_submit);

                erridType = R.string.str_create_gate_entry_en_msg_enter_id_prf_type;
                erridNumber = R.string.str_create_gate_entry_en_msg_enter_id_prf_no;
                errCommodity = R.string.str_create_gate_entry_en_msg_enter_comm;
                erridnoofbags = R.string.str_create_gate_entry_en_msg_enter_no_of_bgs;
                errtotalQty = R.string.str_create_gate_entry_en_msg_enter_total_qty;
                errbillNumber = R.string.str_create_gate_entry_en_msg_enter_bill_no_lot_collection;
                resetConfirm = R.string.str_create_gate_entry_en_confirmation_msg_reset;

                erridBagType = R.string.str_create_gate_entry_en_msg_enter_bag_type;
                str_lot_collection_mar_success_msg = getResources().getString(R.string.str_lot_collection_en_success_msg);
                str_lot_collection_en_submit_success_msg = getResources().getString(R.string.str_lot_collection_en_submit_success_msg);
                errAlreadyLotCreatedBySameFarmer = R.string.str_create_gate_entry_en_msg_farmer_already_created_lot;
                errAlreadyBillNumberUsed = R.string.str_create_gate_entry_en_msg_bill_no_already_used;
                str_farmer_registration_mar_lbl_err_aadhar_length = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len);

                errZeroNoOfBags = R.string.str_create_gate_entry_en_msg_zero_no_bags;
                errZeroQty = R.string.str_create_gate_entry_en_msg_zero_qty;

                str_farmer_registration_mar_lbl_err_rate_expired = R.string.str_create_gate_entry_en_err_rate_expired;

                str_farmer_registration_mar_lbl_err_rate_not_def = R.string.str_create_gate_entry_en_err_rate_not_def;

                errRate = R.string.str_create_gate_entry_en_msg_enter_rate;
                 // The -1 case uses the plain rate-changed message, as case 1 does.
                 str_lot_collection_en_rate_change_msg=getResources().getString(R.string.str_lot_collection_en_rate_changed_msg);
                break;

            case Constants.Language.KEY_ENGLISH:
                titleBarText.setText(getResources().getString(R.string.str_duplicate_lots_en_title) + " - " + preferences.getCenterID());
                txtLotID.setText(R.string.str_create_gate_entry_en_lbl_lot_id);
                txtIdType.setText(R.string.str_create_gate_entry_en_lbl_id_type);
                txtIdNo.setText(R.string.str_create_gate_entry_en_lbl_id_number);
                txtComm.setText(R.string.str_create_gate_entry_en_lbl_commodity);
                txtbagType.setText(R.string.str_create_gate_entry_en_lbl_bag_type);
                txtNoOfBgs.setText(R.string.str_create_gate_entry_en_lbl_no_of_bags);
                txtTotalQty.setText(R.string.str_create_gate_entry_en_lbl_total_qty);
                txtAmount.setText(R.string.str_create_gate_entry_en_lbl_price);
                txtBillNo.setText(R.string.str_create_gate_entry_en_lbl_bill_no);
                txtVariety.setText(R.string.print_variety_en);
                btnApprove.setText(R.string.str_create_gate_entry_en_lbl_btn_submit);

                erridType = R.string.str_create_gate_entry_en_msg_enter_id_prf_type;
                erridNumber = R.string.str_create_gate_entry_en_msg_enter_id_prf_no;
                errCommodity = R.string.str_create_gate_entry_en_msg_enter_comm;
                erridnoofbags = R.string.str_create_gate_entry_en_msg_enter_no_of_bgs;
                errtotalQty = R.string.str_create_gate_entry_en_msg_enter_total_qty;
                errbillNumber = R.string.str_create_gate_entry_en_msg_enter_bill_no_lot_collection;
                resetConfirm = R.string.str_create_gate_entry_en_confirmation_msg_reset;

                erridBagType = R.string.str_create_gate_entry_en_msg_enter_bag_type;
                str_lot_collection_mar_success_msg = getResources().getString(R.string.str_lot_collection_en_success_msg);
                str_lot_collection_en_submit_success_msg = getResources().getString(R.string.str_lot_collection_en_submit_success_msg);
                errAlreadyLotCreatedBySameFarmer = R.string.str_create_gate_entry_en_msg_farmer_already_created_lot;
                errAlreadyBillNumberUsed = R.string.str_create_gate_entry_en_msg_bill_no_already_used;
                str_farmer_registration_mar_lbl_err_aadhar_length = getResources().getString(R.string.str_farmer_registration_en_lbl_err_incorrect_aadhar_len);

                errZeroNoOfBags = R.string.str_create_gate_entry_en_msg_zero_no_bags;
                errZeroQty = R.string.str_create_gate_entry_en_msg_zero_qty;

                str_farmer_registration_mar_lbl_err_rate_expired = R.string.str_create_gate_entry_en_err_rate_expired;

                str_farmer_registration_mar_lbl_err_rate_not_def = R.string.str_create_gate_entry_en_err_rate_not_def;

                errRate = R.string.str_create_gate_entry_en_msg_enter_rate;
                str_lot_collection_en_rate_change_msg=getResources().getString(R.string.str_lot_collection_en_rate_changed_msg);
                break;
            case Constants.Language.KEY_MARATHI:
                txtLotID.setText(R.string.str_create_gate_entry_mar_lbl_lot_id);
                txtIdType.setText(R.string.str_create_gate_entry_mar_lbl_id_type);
                txtIdNo.setText(R.string.str_create_gate_entry_mar_lbl_id_number);
                txtComm.setText(R.string.str_create_gate_entry_mar_lbl_commodity);
                txtbagType.setText(R.string.str_create_gate_entry_mar_lbl_bag_type);
                txtNoOfBgs.setText(R.string.str_create_gate_entry_mar_lbl_no_of_bags);
                txtTotalQty.setText(R.string.str_create_gate_entry_mar_lbl_total_qty);
                txtAmount.setText(R.string.str_create_gate_entry_mar_lbl_price);
                txtBillNo.setText(R.string.str_create_gate_entry_mar_lbl_bill_no);
                titleBarText.setText(getResources().getString(R.string.str_duplicate_lots_heading_mar) + " - " + preferences.getCenterID());
                txtSeasonId.setText(R.string.str_duplicate_lots_lbl_season_id_mar);
                txtFarmerId.setText(R.string.str_duplicate_lots_lbl_farmer_id_mar);
                txtFarmerName.setText(R.string.str_duplicate_lots_lbl_farmer_name_mar);
                txtRate.setText(R.string.str_duplicate_lots_lbl_rate_mar);
                txtReferenceNo.setText(R.string.str_duplicate_lots_lbl_reference_no_mar);
                txtVariety.setText(R.string.print_variety_mar);
                btnApprove.setText(R.string.str_create_gate_entry_mar_lbl_btn_submit);

                erridType = R.string.str_create_gate_entry_mar_msg_enter_id_prf_type;
                erridNumber = R.string.str_create_gate_entry_mar_msg_enter_id_prf_no;
                errCommodity = R.string.str_create_gate_entry_mar_msg_enter_comm;
                erridnoofbags = R.string.str_create_gate_entry_mar_msg_enter_no_of_bgs;
                errtotalQty = R.string.str_create_gate_entry_mar_msg_enter_total_qty;
                errbillNumber = R.string.str_create_gate_entry_mar_msg_enter_bill_no;
                resetConfirm = R.string.str_create_gate_entry_mar_confirmation_msg_reset;

                erridBagType = R.string.str_create_gate_entry_mar_msg_enter_bag_type;
                str_lot_collection_mar_success_msg = getResources().getString(R.string.str_lot_collection_mar_success_msg);
                str_lot_collection_en_submit_success_msg = getResources().getString(R.string.str_lot_collection_mar_submit_success_msg);
                errAlreadyLotCreatedBySameFarmer = R.string.str_create_gate_entry_mar_msg_farmer_already_created_lot;
                errAlreadyBillNumberUsed = R.string.str_create_gate_entry_mar_msg_bill_no_already_used;
                str_farmer_registration_mar_lbl_err_aadhar_length = getResources().getString(R.string.str_farmer_registration_mar_lbl_err_incorrect_aadhar_len);

                errZeroNoOfBags = R.string.str_create_gate_entry_mar_msg_zero_no_bags;
                errZeroQty = R.string.str_create_gate_entry_mar_msg_zero_qty;

                str_farmer_registration_mar_lbl_err_rate_expired = R.string.str_create_gate_entry_mar_err_rate_expired;

                str_farmer_registration_mar_lbl_err_rate_not_def = R.string.str_create_gate_entry_mar_err_rate_not_def;

                errRate = R.string.str_create_gate_entry_mar_msg_enter_rate;
                str_lot_collection_en_rate_change_msg=getResources().getString(R.string.str_lot_collection_en_rate_changed_msg_mar);

                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the screen and still passes the key on to the superclass. No result code
        // is set here, unlike the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Relies on the row layout's nesting: LinearLayout, then TableLayout, then the first TableRow,
     * whose child 1 is a RelativeLayout holding the EditText at 0 and the Spinner at 1. Both views
     * are toggled whichever one is visible, so a change to that layout breaks these casts.
     */
    private void setAssayParamEditable(boolean isEditable)
    {
        for (int i = 0; i < layoutAssayParams.getChildCount(); i++)
        {

            LinearLayout child = (LinearLayout) layoutAssayParams.getChildAt(i);
            TableLayout row = (TableLayout) child.getChildAt(0);
            TableRow layoutForEdt = (TableRow) row.getChildAt(0);

            RelativeLayout layout = (RelativeLayout) layoutForEdt.getChildAt(1);

            View editVal = layout.getChildAt(0);
            View spinnerVal = layout.getChildAt(1);

            editVal.setEnabled(isEditable);
            spinnerVal.setEnabled(isEditable);

        }

        layoutAssayParams.invalidate();
    }


    private String getAssayingParamKeys()
    {

        return lotAssayingParamKeys;
    }

    /**
     * Joins one entry per parameter slot, each followed by "#". Text rows give their text,
     * dropdowns give the selected code, and empty or unselected rows give a space. For example,
     * "12.5", code "A" and an empty field give "12.5#A# #". prepareCommodityParamUI splits saved
     * values on the same "#".
     */
    private String getAssayingParamValues()
   {

        StringBuilder valueList = new StringBuilder();

        String assayingRanges = DatabaseUtils.getAssayParamsRanges(DuplicateLotEntry.this, spnCommodity.getSelectedItem().toString());
        String arrRanges[] = assayingRanges.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);


        for (int i = 0; i < lotAssayParamValsNew.length; i++)
        {
            View editVal = lotAssayParamValsNew[i];

            if (editVal instanceof Spinner)
            {
                Spinner spinner = (Spinner) editVal;


                // Each dropdown range is "code-name" pairs separated by commas. Position p in the
                // spinner maps to codes[p-1] because of the "-Select-" entry. For example, with
                // "A-Grade A,B-Grade B", position 2 saves "B".
                String item[] = arrRanges[i].split(",");
                String codes[] = new String[item.length];
                String names[] = new String[item.length];

                for (int j = 0; j < item.length; j++)
                {
                    String det = item[j];
                    codes[j] = det.split("-")[0];
                    names[j] = det.split("-")[1];
                }


                if(spinner.getSelectedItemPosition() != 0)
                {
                    valueList.append(codes[spinner.getSelectedItemPosition() - 1]);
                }else
                {

                    valueList.append(" ");
                }

            }
            else if (editVal instanceof EditText)
            {
                EditText edt = (EditText) editVal;

                if(!TextUtils.isEmpty(edt.getText().toString()))
                {
                    valueList.append(edt.getText().toString());
                }
                else
                {
                    valueList.append(" ");
                }
            }


            valueList.append("#");
        }
        Logger.log(valueList.toString());
        return valueList.toString();

    }


    private void handleInvalidVersionProcess()
    {
        finish();
    }

    /**
     * Uses the stored rate for the current commodity. For the -1 and -2 sentinels it returns new
     * BigDecimal(0.0), which prints as "0", not "0.00". Otherwise, for example, rate 21.5 and
     * quantity 40 give 860.00.
     */
    private BigDecimal calculatePrice(double totalQty)
    {
        BigDecimal total = new BigDecimal(0.0);
        synchronized (this)
        {
            double rate = DatabaseUtils.getCommodityRateFromDB(DuplicateLotEntry.this,
                    spnCommodity.getSelectedItem().toString());

            if (rate != -1 &&
                    rate != -2)
            {
                double amt = rate * totalQty;

                // The product is taken from the decimal forms of rate and quantity, and setScale
                // rounds that value.
                total = BigDecimal.valueOf(rate).multiply(BigDecimal.valueOf(totalQty)).setScale(2, BigDecimal.ROUND_HALF_UP);
            }
        }

        return total;
    }

    /**
     * Returns true only for a defined rate whose date window holds today. With both dates present,
     * today must be strictly after the start and strictly before the expiry, so a window starting
     * today fails with the expired message. With both dates empty the rate counts as available.
     * With one date empty, the not-defined message is shown. A parsing exception returns false
     * with no dialog.
     */
    private boolean isRateAvailable()
    {
        boolean isAvailable = false;


        String curDate = null;
        String effFrom = null;
        String effTo = null;

        try
        {
            curDate = Utils.getDate();
        }
        catch(Exception e)
        {

        }

        double rate = DatabaseUtils.getCommodityRateFromDB(DuplicateLotEntry.this,
                spnCommodity.getSelectedItem().toString());

        if(rate == -2)
        {
            DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title,
                    str_farmer_registration_mar_lbl_err_rate_not_def).show();
        }
        else
        {
            try
            {
                effFrom = DatabaseUtils.getCommodityRateEffectiveFromDateFromDB(DuplicateLotEntry.this,
                        spnCommodity.getSelectedItem().toString());
            }
            catch(Exception e1)
            {

            }

            try
            {
                effTo = DatabaseUtils.getCommodityRateExpiryDateFromDB(DuplicateLotEntry.this,
                        spnCommodity.getSelectedItem().toString());
            }catch (Exception e2)
            {

            }

            try
            {
                if(!TextUtils.isEmpty(effFrom) && !TextUtils.isEmpty(effTo))
                {
                    if(Utils.toDate(curDate).after(Utils.toSQLiteDate(effFrom)) && Utils.toDate(curDate).before(Utils.toSQLiteDate(effTo)))
                    {
                        isAvailable = true;
                    }
                    else
                    {
                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title,
                                str_farmer_registration_mar_lbl_err_rate_expired).show();
                    }
                }
                else if(TextUtils.isEmpty(effFrom) && TextUtils.isEmpty(effTo))
                {
                    isAvailable = true;
                }
                else
                {
                    DialogUtils.getSimpleDialog(DuplicateLotEntry.this, R.string.str_duplicate_lots_en_title,
                            str_farmer_registration_mar_lbl_err_rate_not_def).show();
                }
            }
            catch(Exception e)
            {

            }

        }

        return isAvailable;
    }

    /**
     * BigDecimal.valueOf uses each double's shortest decimal text, so rate 0.1 and quantity 3 give
     * exactly 0.30, not a product carrying binary noise. The result is rounded half-up to 2
     * places.
     */
    private BigDecimal calculateAmt(double rate, double totalQty)
    {
        BigDecimal total = new BigDecimal(0.0);
        synchronized (this)
        {
            double amt = rate * totalQty;

            total = BigDecimal.valueOf(rate).multiply(BigDecimal.valueOf(totalQty)).setScale(2, BigDecimal.ROUND_HALF_UP);
        }

        return total;
    }

    @Override
    protected void onResume()
    {
        // The previous prompt is dismissed first, so returning from the date settings re-checks
        // the setting without leaving the old dialog on screen.
        super.onResume();

        if (alertDialog != null)
        {
            alertDialog.dismiss();
        }

        checkAutoTime(this);

    }

    /**
     * On API 17 and up, the global automatic-time setting is read. A failed read leaves 0, which
     * triggers the prompt. Older versions read the system setting as a string and prompt when it
     * is "0".
     */
    private void checkAutoTime(Context context)
    {
        int autoTime = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            try
            {
                autoTime = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
            }
            catch (Exception v)
            {

            }
            if (autoTime == 0)
            {
                getConfirmationDialog(context).show();
            }
        }
        else
        {
            if (Settings.System.getString(context.getContentResolver(), Settings.System.AUTO_TIME).contentEquals("0"))
            {
                getConfirmationDialog(context).show();
            }
        }
    }

    private AlertDialog getConfirmationDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The prompt cannot be dismissed by back or an outside tap. Cancel closes the whole
        // screen, and Sync Now opens the date settings; onResume checks again when the user
        // returns.
        builder.setCancelable(false);
        builder.setTitle(context.getResources().getString(R.string.app_name));
        builder.setMessage("Please sync date/time");
        builder.setPositiveButton("Sync Now", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                Intent intent1_1 = new Intent(Settings.ACTION_DATE_SETTINGS);
                startActivityForResult(intent1_1, 7878);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                finish();
            }
        });
        alertDialog = builder.create();
        return alertDialog;
    }



    /**
     * Fills the farmer name and ID from the typed ID number and document type. The type code
     * defaults to "AD" and is looked up by name whenever the selected text is not exactly "AD".
     * View mode uses the lot's stored number, because the field may show a masked value.
     */
    private void displayFarmer()
    {
        String farmerId = "";
        String docType="AD";
        if(!spnDocType.getSelectedItem().toString().equals("AD"))
            docType=DatabaseUtils.getIdtypefromIdname(this,spnDocType.getSelectedItem().toString());

        if(!mMode.equalsIgnoreCase("mode_view"))
            farmerId = DatabaseUtils.getFarmerNameFromDB(this,edtIdNo.getText().toString(),docType);
        else
            farmerId = DatabaseUtils.getFarmerNameFromDB(this, entryItem.getDocNo(),docType);

        edtFarmerName.setText(farmerId);

        String id = "";
        if(!mMode.equalsIgnoreCase("mode_view"))
            id = DatabaseUtils.getFarmerIDFromDB(this, edtIdNo.getText().toString(),docType);
        else
            id = DatabaseUtils.getFarmerIDFromDB(this, entryItem.getDocNo(),docType);
        edtFarmerId.setText(id);
    }

    /**
     * Rebuilds the assay rows for the selected commodity. Names and types are split on the same
     * separator and matched by position, and the label and value arrays are sized to the name
     * count. Each non-blank name gets a row prefilled with the lot's value at that position. A
     * missing value position throws, and the rest of the rows are skipped. An empty, non-null name
     * string changes neither the rows nor the arrays.
     */
    private void prepareCommodityParamUI()
    {
        String assayingFieldName = DatabaseUtils.getAssayParams(DuplicateLotEntry.this, spnCommodity.getSelectedItem().toString());
        lotAssayingParamKeys = assayingFieldName;
        String assayingFieldType = DatabaseUtils.getAssayParamsTypes(DuplicateLotEntry.this,spnCommodity.getSelectedItem().toString());


        try
        {
            if (assayingFieldName != null && !TextUtils.isEmpty(assayingFieldName))
            {
                layoutAssayParams.removeAllViews();

                String arrFieldNms[] = assayingFieldName.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
                String arrFieldNmTypes[] = assayingFieldType.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);

                lotAssayParamNames = new TextView[arrFieldNms.length];
                lotAssayParamValsNew = new View[arrFieldNms.length];

                for (int i = 0; i < arrFieldNms.length; i++)
                {
                    String fieldName = arrFieldNms[i];
                    String commUIType = "";
                    try
                    {
                        commUIType = arrFieldNmTypes[i];
                    }
                    catch (Exception ex)
                    {
                    }

                    ModelCommodityParamRule _rule = Utils.getCommodityUIType(commUIType);

                    String value = "";

                    // The lot's saved values are used whatever commodity is selected, so after a
                    // commodity change the old values fill the new rows by position.
                    if (entryItem != null && entryItem.getAssayParamValues() != null)
                    {
                        value = entryItem.getAssayParamValues();
                    }

                    if (!TextUtils.isEmpty(fieldName.trim()) )
                    {
                        if(!TextUtils.isEmpty(value))
                        {
                            String values[] = value.split("#");
                            createChild(i, fieldName, values[i], _rule);
                        }
                        else
                        {
                            createChild(i, fieldName, null, _rule);
                        }

                    }

                }
            }
        }
        catch (Exception ex)
        {

        }
        // No assaying parameters for this commodity
        if(assayingFieldName == null)
        {
            layoutAssayParams.removeAllViews();

            layoutAssayParams.invalidate();

            lotAssayParamNames = new TextView[7];
            lotAssayParamValsNew = new View[7];
        }
    }

   /**
    * Inflates one parameter row and registers its label and value view at componentId. The rule
    * picks the widget: text (all caps) for discrete, a decimal field with a 3-digit filter for
    * cap/floor, a text field that opens a date picker, or a spinner filled from the ranges string.
    * A rule outside these four still adds the row but leaves its value slot null.
    */
   private void createChild(int componentId, String paramName, String value, ModelCommodityParamRule rule)
    {

        LayoutInflater li = LayoutInflater.from(DuplicateLotEntry.this);
        View item = li.inflate(R.layout.layout_lot_assaying_params_layout_item, null);

        TextView lblValue = (TextView) item.findViewById(R.id.layout_lot_assaying_params_layout_item_lbl_param_name);
        EditText editText = (EditText) item.findViewById(R.id.layout_lot_assaying_params_layout_item_edt_param_val);
        Spinner spinner = (Spinner) item.findViewById(R.id.layout_lot_assaying_params_layout_item_spn_param_val);

        lblValue.setText(paramName);
        lotAssayParamNames[componentId] = lblValue;

        String totalRule = DatabaseUtils.getAssayParamsRanges(DuplicateLotEntry.this, spnCommodity.getSelectedItem().toString());
        String arrRanges[] = totalRule.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);



        if (rule.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DISCRETE)
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            editText.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);

            if (value != null)
            {
                editText.setText(value.split("#")[0]);
            }
            else
            {
                editText.setText("");
            }
            lotAssayParamValsNew[componentId] = editText;
        }
        else if (rule.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR)
        {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            DecimalFilter filter = new DecimalFilter();
            filter.setDigits(3);

            editText.setFilters(new InputFilter[]{filter});
            editText.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            if (value != null)
            {
                editText.setText(value);
            }
            else
            {
                editText.setText("");

            }
            lotAssayParamValsNew[componentId] = editText;
        }
        else if (rule.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DATE)
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

            // The picker starts at the date taken when the row was built, not at the date already
            // in the field.
            final Calendar myCalendar = Calendar.getInstance();

            editText.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    final DatePickerDialog dateDialog = new DatePickerDialog(DuplicateLotEntry.this,R.style.DialogTheme, new DatePickerDialog.OnDateSetListener()
                    {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                        {
                            String tosDate = String.valueOf(dayOfMonth);
                            if (dayOfMonth < 10)
                            {
                                tosDate = "0" + dayOfMonth;
                            }

                            // Picker months are zero based
                            int month = monthOfYear + 1;
                            String  tempMonth = String.valueOf(month);
                            if(month <10)
                            {
                                tempMonth = "0"+month;
                            }

                            // Day and month are zero-padded, so day 5 with monthOfYear 2 gives
                            // "05-03-" followed by the year.
                            editText.setText(tosDate + "-" + tempMonth + "-" + year);

                        }
                    }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

                    dateDialog.show();
                }
            });
            editText.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            if (value != null)
            {
                editText.setText(value.split("#")[0]);
            }
            else
            {
                editText.setText("");
            }

            lotAssayParamValsNew[componentId] = editText;
        }
        else if (rule.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DROPDOWN)
        {
            editText.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);

            String items[] = arrRanges[componentId].split(",");
            String codes[] = new String[items.length];
            String names[] = new String[items.length];

            try
            {
                for (int i = 0; i < items.length; i++)
                {
                    String det = items[i];
                    codes[i] = det.split("-")[0]; // Codes
                    names[i] = det.split("-")[1]; // Names
                }
            }
            catch (Exception ex)
            {
                Logger.log(ex.getMessage());
            }

            // The spinner shows "-Select-" then the names. A saved code is matched
            // case-insensitively, and index j+1 is selected; with repeated codes the last match
            // wins, and with no match position 0 stays selected.
            if (arrRanges[componentId] != null)
            {
                try
                {
                    List<String> wordList = new LinkedList<String>(Arrays.asList(names));

                    wordList.add(0, "-Select-");

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_dropdown_item,
                            android.R.id.text1,
                            wordList);
                    spinner.setAdapter(adapter);

                    int indexVal = 0;
                    if (value != null)
                    {
                        for (int j = 0; j < codes.length; j++)
                        {
                            String code = codes[j];
                            if(value.equalsIgnoreCase(code))
                            {
                                indexVal = j + 1;

                            }
                        }
                    }
                    spinner.setSelection(indexVal);

                }
                catch (Exception ex)
                {
                    Logger.log("exception--->" + ex);
                }
            }
            lotAssayParamValsNew[componentId] = spinner;
        }

        layoutAssayParams.addView(item);
    }
    /**
     * Runs only when the commodity requires assaying; otherwise it returns true. Dropdowns count
     * as entered when they are past position 0, and text fields when they are non-empty and not
     * ".". Null slots count as entered. The first missing parameter by position gets a dialog,
     * worded "select" for a spinner and "enter" for text. An exception leaves the result true.
     */
    private boolean isParamsValid()
    {

        boolean isValid = true;

        boolean isRequired = DatabaseUtils.getAssayingRequiredFlagFromCommmodity(this, spnCommodity.getSelectedItem().toString());
        if(isRequired)
        {

            try
            {

                int count = lotAssayParamNames.length;
                boolean[] isEntered = new boolean[count];

                for (int i = 0; i < lotAssayParamNames.length; i++)
                {
                    if (lotAssayParamNames[i] != null)
                    {
                        View editVal = lotAssayParamValsNew[i];

                        if (editVal instanceof Spinner)
                        {
                            Spinner spinner = (Spinner) editVal;

                            isEntered[i] = (spinner.getSelectedItemPosition() != 0);
                        }
                        else if (editVal instanceof EditText)
                        {
                            EditText edt = (EditText) editVal;

                            String strParamVal = edt.getText().toString();

                            if (TextUtils.isEmpty(strParamVal))
                            {
                                isEntered[i] = !TextUtils.isEmpty(strParamVal);
                            }
                            else
                            {
                                isEntered[i] = !strParamVal.equals(".");
                            }
                        }
                    }
                    else
                    {
                        isEntered[i] = true;
                    }
                }

                TextView mName = null;
                View mEdtVal = null;
                int index = 0;

                for (index = 0; index < count; index++)
                {
                    if (!isEntered[index])
                    {
                        isValid = false;
                        mName = lotAssayParamNames[index];
                        mEdtVal = lotAssayParamValsNew[index];
                        break;
                    }
                }

                if (!isValid)
                {
                    if (mEdtVal instanceof Spinner)
                    {
                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                R.string.str_duplicate_lots_en_title,
                                "Please select " + mName.getText().toString() + " parameter.").show();
                    }
                    else
                    {
                        DialogUtils.getSimpleDialog(DuplicateLotEntry.this,
                                R.string.str_duplicate_lots_en_title,
                                "Please enter " + mName.getText().toString() + " value").show();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return isValid;
    }
}

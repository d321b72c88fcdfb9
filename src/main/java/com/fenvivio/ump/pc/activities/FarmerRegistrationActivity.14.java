/*
 * Fills and enables the state, district and taluka auto-complete fields of a farmer registration
 * screen from location rows stored for the typed pincode, and fetches an existing farmer over the
 * network. The size of LocationList decides the path. SetDataOnPin writes state, district and
 * taluka text whenever the match has only one answer. SetDataEnabilityOnPin keeps whatever the
 * user typed and only rebuilds the suggestion adapters, checking the typed values against the
 * database lists. Every query reads edtPincode and the current field text, so state must be filled
 * before districts are queried and district before displayTaluka runs. executeRouteForFetchFarmer
 * hands a FetchFarmerTask to a RouteTask on the serial executor, whose callbacks show errors as
 * dialogs.
 */
package com.fenvivio.ump.pc.activities;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.adapters.DistrictAutoSuggestAdapter;
import com.fenvivio.ump.pc.adapters.StateAutoSuggestAdapter;
import com.fenvivio.ump.pc.adapters.TalukaAutoSuggestAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelFarmerRegistrationResponse;
import com.fenvivio.ump.pc.models.ModelLocation;
import com.fenvivio.ump.pc.tasks.FetchFarmerTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.widgets.AsteriskPasswordTransformationMethod;
import java.util.ArrayList;

public class FarmerRegistrationActivity extends AppCompatActivity
        implements OnSMSReceiveListener {

    /**
     * Location fields filled and narrowed by the pincode methods below; each gets a new adapter
     * with threshold 1, so suggestions appear after the first typed character.
     */
    private AutoCompleteTextView edtState, edtDistrict, edtTaluka;
    private EditText edtPincode;
    private EditText edtIdNumber;
    /**
     * The three Aadhaar parts are cleared together with edtIdNumber in resetIDNumber.
     */
    private EditText etdAadharNo01, etdAadharNo02, etdAadharNo03;
    /**
     * farmerCategoryNameList holds a placeholder at index 0, so name index i matches
     * farmerCategoryList index i - 1 (for example, name index 2 is category index 1).
     */
    private ArrayList<ModelCategory> farmerCategoryList;
    private ArrayList<String> farmerCategoryNameList;
    /**
     * Its size picks the branch in both pincode methods: null or empty, exactly one row, or more
     * than one row.
     */
    private ArrayList<ModelLocation> LocationList;

    /**
     * When true, the empty-location path leaves the state, district and taluka fields in whatever
     * enabled state they already have.
     */
    private boolean isFromScan;

    private AppPreferences _pref;
    /**
     * Attached to the state field whenever a state adapter is installed, and detached in the
     * branches that first clear adapters.
     */
    View.OnFocusChangeListener onStateFocusChangeListener;

    View.OnFocusChangeListener onDistrictFocusChangeListener;


    /**
     * Reads the categories for the current instance ID from the local database and builds the
     * display-name list; farmerCategoryNameList must already exist, and names are appended to
     * whatever it holds.
     */
    private void loadFarmerCategory() {

        farmerCategoryList = DatabaseUtils.getFarmerCategory(this, _pref.getInstanceID());
        for (int i = 0; i < farmerCategoryList.size(); i++) {
            farmerCategoryNameList.add(farmerCategoryList.get(i).getCategoryName());

        }

        // Inserting after the loop shifts every name up by one, so with categories A and B the
        // list becomes "-Select-", A, B.
        farmerCategoryNameList.add(0, "-Select-");

    }


    /**
     * Fills the location fields from the pincode: with several matching rows it fills only the
     * levels that have a single answer, with one row it copies that row's state, district and
     * taluka, and with none it leaves the text and offers an empty state adapter.
     */
    public void SetDataOnPin() {

        if (LocationList != null && LocationList.size() > 0) {
            edtState.setEnabled(true);
            edtDistrict.setEnabled(true);
            edtTaluka.setEnabled(true);
            // Old suggestion lists are dropped first, so no adapter from a previous pincode
            // survives any branch.
            edtState.setAdapter(null);

            edtDistrict.setAdapter(null);

            edtTaluka.setAdapter(null);

            // Several rows can share a pincode, so each level is resolved separately and filled
            // only when the query returns one value.
            if (LocationList.size() > 1) {

                ArrayList<ModelLocation> stateByPin = DatabaseUtils.getStateByPin(this, edtPincode.getText().toString().trim());

                // One state means it can be written directly, and the district lookup that follows
                // can use it.
                if (stateByPin.size() == 1) {

                    edtState.setText(stateByPin.get(0).getState());

                    StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, stateByPin);
                    adapter2.notifyDataSetChanged();
                    edtState.setAdapter(adapter2);
                    edtState.setThreshold(1);
                    edtState.setEnabled(true);
                    edtState.setOnFocusChangeListener(onStateFocusChangeListener);

                    // The query uses the state text set just above, which is why the state must be
                    // written first.
                    ArrayList<ModelLocation> districtByPinAndState =
                            DatabaseUtils.getDistrictByPinAndState(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim());
                    if (districtByPinAndState.size() == 1) {
                        edtDistrict.setText(districtByPinAndState.get(0).getDistrict());
                        DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                        adapter.notifyDataSetChanged();
                        edtDistrict.setAdapter(adapter);
                        edtDistrict.setThreshold(1);
                        edtDistrict.setEnabled(true);
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);
                        // District is now known, so the taluka can be resolved the same way.
                        displayTaluka();
                    } else {
                        DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                        adapter.notifyDataSetChanged();
                        edtDistrict.setAdapter(adapter);
                        edtDistrict.setThreshold(1);
                        edtDistrict.setEnabled(true);
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);
                    }

                } else {

                    StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, stateByPin);
                    adapter2.notifyDataSetChanged();
                    edtState.setAdapter(adapter2);
                    edtState.setThreshold(1);
                    edtState.setEnabled(true);
                    edtState.setOnFocusChangeListener(onStateFocusChangeListener);

                }

            } else if (LocationList.size() == 1) {

                // A single row gives one answer for every level, so its values are copied straight
                // into the fields.
                ModelLocation location = LocationList.get(0);

                // With no adapter attached, the setText calls below do not filter against the
                // previous suggestion list.
                edtState.setAdapter(null);
                edtDistrict.setAdapter(null);
                edtTaluka.setAdapter(null);
                edtState.setOnFocusChangeListener(null);
                edtDistrict.setOnFocusChangeListener(null);

                edtState.setText(location.getState());

                ArrayList<ModelLocation> stateByPin =
                        DatabaseUtils.getStateByPin(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim());
                StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, stateByPin);
                adapter2.notifyDataSetChanged();
                edtState.setAdapter(adapter2);
                edtState.setThreshold(1);
                edtState.setEnabled(true);
                edtState.setOnFocusChangeListener(onStateFocusChangeListener);

                edtDistrict.setText(location.getDistrict());

                // Uses the state text written from the row, not the state returned by
                // getStateByPin.
                ArrayList<ModelLocation> districtByPinAndState = DatabaseUtils.getDistrictByPinAndState(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim());
                DistrictAutoSuggestAdapter adapter1 = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                adapter1.notifyDataSetChanged();
                edtDistrict.setAdapter(adapter1);
                edtDistrict.setThreshold(1);
                edtDistrict.setEnabled(true);
                edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);

                // The row's taluka is shown first; the query below may overwrite it when exactly
                // one taluka matches.
                edtTaluka.setText(location.getTalukaName());

                ArrayList<ModelLocation> allTaluka = DatabaseUtils.getTalukaByPinStateAndDistrict(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
                // With exactly one taluka both branches run: the text is set and then an adapter
                // holding that one entry is attached.
                if (allTaluka.size() == 1) {
                    edtTaluka.setAdapter(null);
                    edtTaluka.setText(allTaluka.get(0).getTalukaName());
                }
                if (allTaluka.size() >= 1) {
                    TalukaAutoSuggestAdapter adapterTaluka = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, allTaluka, null, null);
                    adapterTaluka.notifyDataSetChanged();
                    edtTaluka.setAdapter(adapterTaluka);
                    edtTaluka.setThreshold(1);
                    edtTaluka.setEnabled(true);
                }
            }
        } else {

            // Without location rows the fields are enabled only for manual entry; when the screen
            // came from a scan they are left as they are.
            if (!isFromScan) {
                edtState.setEnabled(true);
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
            }

            edtState.setAdapter(null);

            edtDistrict.setAdapter(null);

            edtTaluka.setAdapter(null);

            // The state adapter is built with a null list here; what it suggests then is decided
            // inside StateAutoSuggestAdapter.
            StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, null);
            adapter2.notifyDataSetChanged();
            edtState.setAdapter(adapter2);
            edtState.setThreshold(1);
            edtState.setOnFocusChangeListener(onStateFocusChangeListener);
        }
    }


    /**
     * Rebuilds the suggestion adapters for the pincode while keeping the text already in the
     * fields, and narrows districts and talukas only when the typed state and district are found
     * in the database lists.
     */
    public void SetDataEnabilityOnPin() {
        if (LocationList != null && LocationList.size() > 0) {
            edtState.setEnabled(true);
            edtDistrict.setEnabled(true);
            edtTaluka.setEnabled(true);
            if (LocationList.size() > 1) {
                ArrayList<ModelLocation> stateByPin = DatabaseUtils.getStateByPin(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim());

                // A single state for the pincode: the state adapter and focus listener are removed
                // here and rebuilt right after this block.
                if (stateByPin.size() == 1) {

                    edtState.setAdapter(null);
                    edtState.setOnFocusChangeListener(null);

                    // Queries with the state text already in the field, which this method never
                    // overwrites.
                    ArrayList<ModelLocation> districtByPinAndState = DatabaseUtils.getDistrictByPinAndState(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim());
                    // One district lets displayTaluka fill the taluka; it may set the taluka text
                    // even though this method otherwise keeps typed values.
                    if (districtByPinAndState.size() == 1) {
                        displayTaluka();
                    }
                    if (districtByPinAndState.size() > 0) {
                        DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                        adapter.notifyDataSetChanged();
                        edtDistrict.setAdapter(adapter);
                        edtDistrict.setThreshold(1);
                        edtDistrict.setEnabled(true);
                        edtTaluka.setEnabled(true);
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);

                        boolean isFound = false;

                        // Case-insensitive match, so a typed "pune" matches a stored "Pune" and
                        // talukas are still narrowed.
                        for (int i = 0; i < districtByPinAndState.size(); i++) {
                            if (edtDistrict.getText().toString().equalsIgnoreCase(districtByPinAndState.get(i).getDistrict())) {
                                isFound = true;
                                break;
                            }
                        }

                        if (isFound) {

                            ArrayList<ModelLocation> allTalukaByDistrict = DatabaseUtils.getTalukaByPinStateAndDistrict(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
                            if (allTalukaByDistrict != null && allTalukaByDistrict.size() > 0) {
                                // One taluka: the adapter is dropped and the field text is left as
                                // typed; several talukas get a suggestion list.
                                if (allTalukaByDistrict.size() == 1) {
                                    edtTaluka.setAdapter(null);

                                } else {
                                    TalukaAutoSuggestAdapter adapterTaluka = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, allTalukaByDistrict, null, null);
                                    adapterTaluka.notifyDataSetChanged();
                                    edtTaluka.setAdapter(adapterTaluka);
                                    edtTaluka.setThreshold(1);
                                    edtTaluka.setEnabled(true);
                                }
                            }
                        }
                    }
                }

                // The state suggestions are always rebuilt, whether or not the pincode maps to a single state
                StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, stateByPin);
                adapter2.notifyDataSetChanged();
                edtState.setAdapter(adapter2);
                edtState.setThreshold(1);
                edtState.setEnabled(true);
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
                edtState.setOnFocusChangeListener(onStateFocusChangeListener);

                boolean isFound = false;
                // Talukas and districts are narrowed only if the typed state is one of the
                // pincode's states; a state that is not listed keeps only the state suggestions.
                for (int i = 0; i < stateByPin.size(); i++) {

                    if (edtState.getText().toString().equalsIgnoreCase(stateByPin.get(i).getState())) {
                        isFound = true;
                        break;
                    }
                }

                if (isFound) {

                    ArrayList<ModelLocation> districtByPinAndState = DatabaseUtils.getDistrictByPinAndState(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim());
                    // One district: its adapter and listener are cleared before displayTaluka, and
                    // the next block then reinstalls both with that single-entry list.
                    if (districtByPinAndState.size() == 1) {
                        edtDistrict.setAdapter(null);
                        edtDistrict.setOnFocusChangeListener(null);
                        displayTaluka();
                    }
                    if (districtByPinAndState.size() > 0) {
                        DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                        adapter.notifyDataSetChanged();
                        edtDistrict.setAdapter(adapter);
                        edtDistrict.setThreshold(1);
                        edtDistrict.setEnabled(true);
                        edtTaluka.setEnabled(true);
                        edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);

                        boolean isDistrictFound = false;
                        for (int i = 0; i < districtByPinAndState.size(); i++) {
                            if (edtDistrict.getText().toString().equalsIgnoreCase(districtByPinAndState.get(i).getDistrict())) {
                                isDistrictFound = true;
                                break;
                            }
                        }

                        if (isDistrictFound) {
                            // The same taluka rule as the single-state block: one match clears the
                            // adapter, several give suggestions.
                            ArrayList<ModelLocation> allTalukaByDistrict = DatabaseUtils.getTalukaByPinStateAndDistrict(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
                            if (allTalukaByDistrict != null && allTalukaByDistrict.size() > 0) {
                                if (allTalukaByDistrict.size() == 1) {
                                    edtTaluka.setAdapter(null);
                                } else {
                                    TalukaAutoSuggestAdapter adapterTaluka = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, allTalukaByDistrict, null, null);
                                    adapterTaluka.notifyDataSetChanged();
                                    edtTaluka.setAdapter(adapterTaluka);
                                    edtTaluka.setThreshold(1);
                                    edtTaluka.setEnabled(true);
                                }
                            }
                        }
                    }
                }
            } else if (LocationList.size() == 1) {

                // Unlike SetDataOnPin, the row's values are not copied; only adapters are rebuilt,
                // and the district list is queried with the state currently typed.
                ModelLocation location = LocationList.get(0);
                edtState.setAdapter(null);
                edtDistrict.setAdapter(null);
                edtTaluka.setAdapter(null);
                ArrayList<ModelLocation> stateByPin = DatabaseUtils.getStateByPin(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim());
                StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, stateByPin);
                adapter2.notifyDataSetChanged();
                edtState.setAdapter(adapter2);
                edtState.setThreshold(1);
                edtState.setEnabled(true);
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
                edtState.setOnFocusChangeListener(onStateFocusChangeListener);

                // The listener is detached while the district adapter is replaced and attached
                // again below.
                edtDistrict.setOnFocusChangeListener(null);
                ArrayList<ModelLocation> districtByPinAndState = DatabaseUtils.getDistrictByPinAndState(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim());
                DistrictAutoSuggestAdapter adapter = new DistrictAutoSuggestAdapter(FarmerRegistrationActivity.this, districtByPinAndState, null);
                adapter.notifyDataSetChanged();
                edtDistrict.setAdapter(adapter);
                edtDistrict.setThreshold(1);
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
                edtDistrict.setOnFocusChangeListener(onDistrictFocusChangeListener);

            }
        } else {

            // Same empty-location handling as in SetDataOnPin: adapters cleared, state adapter
            // built on null.
            if (!isFromScan) {
                edtState.setEnabled(true);
                edtDistrict.setEnabled(true);
                edtTaluka.setEnabled(true);
            }

            edtState.setAdapter(null);
            edtDistrict.setAdapter(null);
            edtTaluka.setAdapter(null);

            StateAutoSuggestAdapter adapter2 = new StateAutoSuggestAdapter(FarmerRegistrationActivity.this, null);
            adapter2.notifyDataSetChanged();
            edtState.setAdapter(adapter2);
            edtState.setThreshold(1);
            edtState.setOnFocusChangeListener(onStateFocusChangeListener);
        }
    }


    /**
     * Looks up talukas for the current pincode, state and district text; it runs only after those
     * fields are set and fills the taluka field when there is one match.
     */
    public void displayTaluka() {
        ArrayList<ModelLocation> allTaluka = DatabaseUtils.getTalukaByPinStateAndDistrict(FarmerRegistrationActivity.this, edtPincode.getText().toString().trim(), edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
        // One match: the adapter is dropped before setText so the new text is not filtered against
        // the old list, then the block below attaches a fresh one.
        if (allTaluka.size() == 1) {
            edtTaluka.setAdapter(null);
            edtTaluka.setText(allTaluka.get(0).getTalukaName());
        }
        if (allTaluka.size() >= 1) {
            TalukaAutoSuggestAdapter adapterTaluka = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, allTaluka, null, null);
            adapterTaluka.notifyDataSetChanged();
            edtTaluka.setAdapter(adapterTaluka);
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(true);
        } else {
            // No match: the adapter is given the trimmed state and district text instead of nulls,
            // along with the empty list.
            TalukaAutoSuggestAdapter adapterTaluka = new TalukaAutoSuggestAdapter(FarmerRegistrationActivity.this, allTaluka, edtState.getText().toString().trim(), edtDistrict.getText().toString().trim());
            adapterTaluka.notifyDataSetChanged();
            edtTaluka.setAdapter(adapterTaluka);
            edtTaluka.setThreshold(1);
            edtTaluka.setEnabled(true);
        }
    }


    /**
     * A TransformationMethod changes only how the ID number is displayed; getText still returns
     * the real characters.
     */
    protected void setIDNumberInputType() {
        edtIdNumber.setTransformationMethod(new AsteriskPasswordTransformationMethod());
    }


    /**
     * Clears the ID number and the three Aadhaar parts, and removes any display transformation so
     * the next value shows as typed.
     */
    protected void resetIDNumber() {

        etdAadharNo01.setText("");
        etdAadharNo02.setText("");
        etdAadharNo03.setText("");
        edtIdNumber.setText("");

        etdAadharNo01.setTransformationMethod(null);
        etdAadharNo02.setTransformationMethod(null);
        etdAadharNo03.setTransformationMethod(null);
        edtIdNumber.setTransformationMethod(null);
    }

    /**
     * Fetches a farmer by a search value and ID type. The fetch task is not run here but handed to
     * a RouteTask, which runs on the serial executor and has its own error callback.
     */
    public void executeRouteForFetchFarmer(String searchQueryValue, String farmerIdType) {

        FetchFarmerTask farmerTask = new FetchFarmerTask(FarmerRegistrationActivity.this, searchQueryValue, farmerIdType, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int totalNumberExecuted, int total) {

            }

            @Override
            public void onComplete(Object response) {

                // Only a response with trans code 9058 and a non-null farmer object is shown; any
                // other response ends the call without a dialog.
                if (response != null) {
                    ModelFarmerRegistrationResponse responseRegResponse = (ModelFarmerRegistrationResponse) response;
                    if (responseRegResponse.getTransCode() == 9058) {
                        if (responseRegResponse.getFarmerObject() != null) {
                            displayFarmerAfterFetch(responseRegResponse.getFarmerObject());
                        }
                    }
                }
            }

            @Override
            public void onError(int transCode, String errorMessage) {

                // Because the message check comes first, a 542 error that carries a message only
                // shows that message and does not log out.
                if (!TextUtils.isEmpty(errorMessage)) {
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
                            R.string.farm_reg_title, errorMessage).show();

                } else if (transCode == 542) {
                    // Code 542 forces a logout
                    DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean yes) {
                            Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                        }
                    }).show();

                }
            }
        });


        // The null argument and the empty Void array are passed through to RouteTask; the
        // FetchFarmerTask is given as a constructor argument.
        RouteTask routeTask = new RouteTask(FarmerRegistrationActivity.this, null, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int totalNumberExecuted, int total) {

            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(int transCode, String errorMessage) {
                try {
                    // Code 542 on this path asks first and logs out only when the dialog reports
                    // yes.
                    if (transCode == 542) {
                        DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this, R.string.app_name, errorMessage + "\n LOGGING OUT OF APPLICATION..!!", new AlertDialogListener() {
                            @Override
                            public void onConfirmed(boolean yes) {

                                if (yes) {
                                    Utils.logoutFromApplication(FarmerRegistrationActivity.this);
                                }


                            }
                        }).show();
                    } else {
                        // A message made only of spaces counts as empty and falls through to the
                        // generic incorrect-response text.
                        if (!TextUtils.isEmpty(errorMessage.trim())) {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
                                    R.string.farm_reg_title, errorMessage).show();
                        } else {
                            DialogUtils.getSimpleDialog(FarmerRegistrationActivity.this,
                                    R.string.farm_reg_title, getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    // getResources().getString can throw this when the resource is missing; the
                    // error is only printed and no dialog is shown.
                    e.printStackTrace();
                }
            }
        }, farmerTask, new Void[0]);
        // SERIAL_EXECUTOR runs AsyncTasks one at a time in submission order, so this waits behind
        // any other serial task in the process.
        routeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }


}

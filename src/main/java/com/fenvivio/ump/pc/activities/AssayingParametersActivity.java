/*
 * Runs the screen where assay parameter values for one dispatch are entered, checked and sent. The
 * intent extras "DispatchId" and "Commodity" select what to load. On create, the commodity's
 * parameter names, types and ranges, plus any stored values, are read from DatabaseUtils. One
 * input row is built per parameter, and each row's label and input view are kept in two parallel
 * arrays indexed by parameter position. Submit validates every row and may first ask the user to
 * confirm cap/floor breaches. It then writes the joined values locally and, unless the dispatch
 * status is "SAVED", sends them with DispatchAssayingTask, falling back to RouteTask on some
 * errors. The single dispatchAssaying model is shared by the local save and both send paths.
 */
package com.fenvivio.ump.pc.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCommodityParamRule;
import com.fenvivio.ump.pc.models.ModelDispatchAssaying;
import com.fenvivio.ump.pc.tasks.DispatchAssayingTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;
import com.fenvivio.ump.pc.utils.Constants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class AssayingParametersActivity extends AppCompatActivity {

	/**
	 * Holds the dispatch id for display. isValid rejects it when it is blank after trimming.
	 */
	private EditText edtDispatchId;

	private LinearLayout layoutAssayParams;

	/**
	 * Holds the input view for each parameter position, either an EditText or a Spinner, at the
	 * same index as lotAssayParamNames. A slot stays null when the parameter name is blank or
	 * dropdown setup failed.
	 */
	private View[] lotAssayParamValsNew;

	/**
	 * Holds the name label for each parameter position. A slot is null where no row was built.
	 * When the commodity has no parameters, this is seven null slots.
	 */
	private TextView[] lotAssayParamNames;

	/**
	 * Holds the commodity's raw parameter-name string, which is sent unchanged as the assay keys.
	 */
	private String lotAssayingParamKeys;

	private TextView txtDispatchId;
	private ImageButton btnBack, btnSubmit;

	private String dispatchId;

	/**
	 * Holds values previously stored for this dispatch, joined with
	 * INTERNAL_PACKET_DETAILS_SEPARATOR, and used only to pre-fill rows. Locals with the same name
	 * shadow it in two methods.
	 */
	private String assayParams;

	private String commodity;

	/**
	 * The one model instance reused for the local save and both network sends. performSave fills
	 * its id, keys and values before any send.
	 */
	private final ModelDispatchAssaying dispatchAssaying = new ModelDispatchAssaying();

	/**
	 * Holds the dispatch status read in handleIntent. Submit sends only when this is not "SAVED",
	 * ignoring case.
	 */
	private String status;

	/**
	 * Holds "label - limit" entries for CAP rows whose value is above the limit.
	 * isRequiredtoCheckCapAndFloor fills it and GenerateMessageForCapAndFloor reads it.
	 */
	private ArrayList<String> capList;

	/**
	 * Holds "label - limit" entries for FLOOR rows whose value is below the limit, filled and read
	 * the same way as capList.
	 */
	private ArrayList<String> floorList;

	private AppPreferences appPreferences;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assaying_parameters);

		appPreferences = new AppPreferences(this);
		// handleIntent must run before initUI, because building the rows needs dispatchId,
		// commodity and the stored assayParams.
		handleIntent();
		initUI();
		// Runs after initUI because it may write to txtDispatchId, which initUI looks up. The
		// language label set next then overwrites that text.
		initActionBar();
		setupDataLanguageSpecific(appPreferences.getLanguage());
	}

	/**
	 * On submit: validate, then compute the cap/floor lists, which must happen before the message
	 * is built from them. If any limit is breached the user is asked to confirm; otherwise the
	 * save and send run directly.
	 */
	OnClickListener onSubmitClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (isValid()) {
				if (isRequiredtoCheckCapAndFloor()) {
					String message = GenerateMessageForCapAndFloor();
					DialogUtils.getConfirmationDialog(AssayingParametersActivity.this
							, R.string.str_assay_arrival_label, message, "Yes", "No",
							new AlertDialogListener() {

								@Override
								public void onConfirmed(boolean isConfirmed) {
									if (isConfirmed) {
										// The local save happens before the status check, so
										// entered values are stored even when the send is refused
										// for a "SAVED" dispatch.
										performSave();
										if (!status.equalsIgnoreCase("SAVED")) {
											executeArrivalAssayingProcess();
										} else {
											DialogUtils.getSimpleDialog(AssayingParametersActivity
													.this, "Dispatch Entry", "Please Sync the Dispatch first").show();
										}
									}
								}
							}).show();
				} else {
					performSave();
					if (!status.equalsIgnoreCase("SAVED")) {
						executeArrivalAssayingProcess();
					} else {
						DialogUtils.getSimpleDialog(AssayingParametersActivity.this
								, "Dispatch Entry", "Please Sync the Dispatch first").show();
					}
				}
			}
		}
	};

	OnClickListener onCancelClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Cancel returns result code 4623 with no data intent.
			setResult(4623, null);
			finish();
		}
	};

	private void initUI() {
		edtDispatchId = (EditText) findViewById(R.id.layout_create_dispatch_entry_edt_dispatch_id);
		layoutAssayParams = (LinearLayout) findViewById(R.id.layout_create_dispatch_entry_layout_params_parent);
		txtDispatchId = (TextView) findViewById(R.id.layout_create_dispatch_entry_txt_dispatch_id);

		btnBack = (ImageButton) findViewById(R.id.layout_create_dispatch_entry_btn_cancel);
		btnSubmit = (ImageButton) findViewById(R.id.layout_create_dispatch_entry_btn_save);

		btnBack.setOnClickListener(onCancelClickListener);
		btnSubmit.setOnClickListener(onSubmitClickListener);
		// setValuesInEditText needs dispatchId. The rows must exist before setAssayParamEditable
		// walks them, hence prepareCommodityParamUI runs first.
		setValuesInEditText();
		prepareCommodityParamUI();
		setAssayParamEditable();
	}

	/**
	 * Re-reads types and ranges, then for each CAP_FLOOR row compares the number entered with the
	 * range at the same index. Example: rule "CAP", range 12.0, entry 13.5 adds "label - 12.0" to
	 * capList. An unparsable entry or range counts as 0. Any exception returns false, so no
	 * confirmation is shown.
	 */
	protected boolean isRequiredtoCheckCapAndFloor() {
		boolean result = false;
		String assayParams = "";
		String assayParamsTypes = "";
		String assayParamsRanges = "";
		try {
			assayParams = DatabaseUtils.getAssayParams(this, commodity);
			assayParamsTypes = DatabaseUtils.getAssayParamsTypes(this, commodity);
			assayParamsRanges = DatabaseUtils.getAssayParamsRanges(this, commodity);
			// The lists are recreated on each call, so breaches from an earlier submit never carry
			// over into the message.
			capList = new ArrayList<>();
			floorList = new ArrayList<>();
			if (assayParams != null && !TextUtils.isEmpty(assayParams)) {
				// Types and ranges are both split on the SMS separator here, and each is read by
				// the row index i.
				String[] paramTypes = assayParamsTypes.split(com.fenvivio.ump.pc.utils.Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
				String[] paramRanges = assayParamsRanges.split(com.fenvivio.ump.pc.utils.Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);

				for (int i = 0; i < lotAssayParamNames.length; i++) {
					TextView lblAssayParamName = lotAssayParamNames[i];
					if (lblAssayParamName != null) {
						String rule = "";
						try {
							rule = paramTypes[i];
						} catch (Exception e) {
							e.printStackTrace();
						}
						ModelCommodityParamRule modelCommodityParamRule = Utils.getCommodityUIType(rule);
						if (modelCommodityParamRule.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR) {

							EditText edtAssayParamValue = ((EditText) lotAssayParamValsNew[i]);
							double paramRangeValue = 0;
							try {
								// A missing or unparsable range leaves the limit at 0.
								paramRangeValue = Double.parseDouble(paramRanges[i]);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (edtAssayParamValue instanceof EditText) {
								String editTextValue = "";
								if (!TextUtils.isEmpty(edtAssayParamValue.getText().toString())) {
									editTextValue = edtAssayParamValue.getText().toString();
									double val = 0;
									try {
										val = Double.parseDouble(editTextValue);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The row is already known to be CAP_FLOOR; the literal type
									// string then decides the direction. Any other text adds
									// nothing.
									if (rule.equalsIgnoreCase("CAP")) {
										if (val > paramRangeValue) {
											capList.add(lblAssayParamName.getText().toString() + " - " + paramRangeValue);
										}
									} else if (rule.equalsIgnoreCase("FLOOR")) {
										if (val < paramRangeValue) {
											floorList.add(lblAssayParamName.getText().toString() + " - " + paramRangeValue);
										}
									}
								}
							}
						}
					}
				}
				// Returns true when either list has an entry; the remaining branches only keep
				// false.
				if (capList != null && capList.size() > 0) {
					result = true;
				} else if (floorList != null && floorList.size() > 0) {
					result = true;
				} else if (floorList == null) {
					result = false;
				} else if (floorList.size() == 0) {
					result = false;
				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Shows the missing-id dialog and stops when the dispatch id is blank. Otherwise the
	 * per-parameter checks decide the result.
	 */
	private boolean isValid() {
		boolean isValid = false;

		if (TextUtils.isEmpty(edtDispatchId.getText().toString().trim())) {
			DialogUtils.getSimpleDialog(AssayingParametersActivity.this,
					R.string.str_menu_screen_en_lbl_dispatch_entry_assaying,
					R.string.str_dispatch_id_not_there).show();
		} else {
			isValid = isParamsValid();
		}
		return isValid;
	}

	/**
	 * valArray[i] is true when row i counts as filled, despite the local name isEmpty. The first
	 * unfilled row stops the scan and names that parameter in a dialog. An empty array leaves the
	 * result true.
	 */
	private boolean isParamsValid() {
		boolean isValid = true;
		String paramName = null;
		Object view = null;
		try {
			boolean[] valArray = new boolean[lotAssayParamNames.length];
			for (int i = 0; i < lotAssayParamNames.length; i++) {
				if (lotAssayParamNames[i] != null) {
					View genView = lotAssayParamValsNew[i];
					boolean isEmpty = true;
					if (genView instanceof Spinner) {
						// Position 0 is the "-Select-" placeholder, so only a real choice counts
						// as filled.
						isEmpty = ((Spinner) genView).getSelectedItemPosition() != 0;
					} else if (genView instanceof EditText) {
						String parameterValue = ((EditText) genView).getText().toString();
						if (TextUtils.isEmpty(parameterValue)) {
							isEmpty = !TextUtils.isEmpty(parameterValue);
						} else {
							// A lone decimal point counts as unfilled; any other non-empty text
							// passes.
							if (parameterValue.equals(".")) {
								isEmpty = false;
							}
						}
					} else {
						// A null slot or an unknown view type is treated as unfilled.
						isEmpty = false;
					}
					valArray[i] = isEmpty;
				} else {
					// Positions without a label were never built as rows, so they are skipped as
					// filled.
					valArray[i] = true;
				}
			}
			for (int i = 0; i < valArray.length; i++) {
				if (!valArray[i]) {
					isValid = false;
					paramName = "";
					if (lotAssayParamNames[i] != null) {
						paramName = lotAssayParamNames[i].getText().toString();
					}
					view = lotAssayParamValsNew[i];
					break;
				} else {
					isValid = true;
				}
			}
			// The wording depends on the view: "select" for a spinner, "enter" for any other view.
			if (!isValid && paramName != null) {
				if (view instanceof Spinner) {
					DialogUtils.getSimpleDialog(AssayingParametersActivity.this,
							getResources().getString(R.string.str_assay_arrival_label),
							"Please select " + paramName + " parameter.").show();
				} else {
					DialogUtils.getSimpleDialog(AssayingParametersActivity.this,
							getResources().getString(R.string.str_assay_arrival_label),
							"Please enter " + paramName + " value").show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}

	/**
	 * Fills the shared model from the current inputs. It writes to the database only when
	 * dispatchId is non-empty, and prints any failure without rethrowing.
	 */
	private void performSave() {
		dispatchAssaying.setDispatchID(dispatchId);
		dispatchAssaying.setAssayKeys(getAssayingParamKeys());
		dispatchAssaying.setAssayValues(getAssayingParamValues());
		try {
			if (dispatchId != null && !TextUtils.isEmpty(dispatchId)) {
				DatabaseUtils.insertOrUpdateDispatchAssayDetails(this, dispatchAssaying);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getAssayingParamKeys() {
		return lotAssayingParamKeys;
	}

	/**
	 * Builds one field per input slot in order, each followed by
	 * INTERNAL_PACKET_DETAILS_SEPARATOR, including after the last field. Example: rows holding
	 * "12" and an unselected spinner give "12.0", SEP, " ", SEP.
	 */
	private String getAssayingParamValues() {
		StringBuilder assayingValues = new StringBuilder();
		int i = 0;
		String paramRanges = "";
		String assayParamsRanges = DatabaseUtils.getAssayParamsRanges(this, commodity);
		paramRanges = (assayParamsRanges == null) ? "" : assayParamsRanges;
		String[] ranges = paramRanges.
				split(com.fenvivio.ump.pc.utils.Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
		int j = 0;
		for (View genView : lotAssayParamValsNew) {
			if (genView instanceof Spinner) {
				// Spinner ranges look like "key-value" pairs separated by commas. Selecting
				// spinner position p stores keys[p-1]. For range "A-Good,B-Bad", picking "Bad"
				// (position 2) stores "B".
				String[] rangeChecks = ranges[i].split(",");
				String[] keys = new String[rangeChecks.length];
				String[] values = new String[rangeChecks.length];
				for (j = 0; j < rangeChecks.length; j++) {
					try {
						keys[j] = rangeChecks[j].split("-")[0];
						values[j] = rangeChecks[j].split("-")[1];
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String valueSelected = "";
				if (((Spinner) genView).getSelectedItemPosition() != 0) {
					valueSelected = keys[((Spinner) genView).getSelectedItemPosition() - 1];
					assayingValues.append(valueSelected);
				} else {
					assayingValues.append(" ");
				}
			} else if (genView instanceof EditText) {
				String paramValues = "";
				if (!TextUtils.isEmpty(((EditText) genView).getText().toString())) {
					paramValues = ((EditText) genView).getText().toString();
					try {
						// Numeric text is normalized through double parsing, so "12" becomes
						// "12.0". Non-numeric text is kept exactly as typed.
						paramValues = Double.parseDouble(paramValues) + "";
						assayingValues.append(paramValues);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						assayingValues.append(paramValues);
					}
				} else {
					assayingValues.append(" ");
				}
			} else {
				// Null slots and unknown views contribute a single space, which keeps field
				// positions aligned with the keys.
				assayingValues.append(" ");
			}
			assayingValues.append(com.fenvivio.ump.pc.utils
					.Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
			i++;
		}
		Logger.log(assayingValues.toString());
		return assayingValues.toString();
	}

	/**
	 * Sending is attempted only with network available; otherwise a dialog is shown. The values
	 * are already saved locally by then.
	 */
	private void executeArrivalAssayingProcess() {
		if (Utils.isNetworkAvailable(this)) {
			executeArrivalAssaying();
		} else {
			DialogUtils.getSimpleDialog(this,
					"Arrival Assaying",
					getResources().getString(R.string.app_err_network_unavailable)).show();
		}
	}

	/**
	 * Sends the model through DispatchAssayingTask. Its callback shows a non-cancelable progress
	 * dialog, writes the model to the database again on completion, and shows success only for
	 * transaction code 9048.
	 */
	private void executeArrivalAssaying() {
		RequestCallback callback = new RequestCallback() {
			private ProgressDialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = new ProgressDialog(AssayingParametersActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Please wait...");
				progressDialog.show();
			}

			@Override
			public void onComplete(Object result) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				try {
					DatabaseUtils.insertOrUpdateDispatchAssayDetails(AssayingParametersActivity.this, dispatchAssaying);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (result != null) {
					if (((ModelDispatchAssaying) result).getTransCode() == 9048) {
						String title = getResources().getString(R.string.str_create_dispatch_label);
						String message = "Dispatch Assaying Sent Successfully";
						DialogUtils.getSimpleDialog(AssayingParametersActivity.this, title, message)
								.show();
					}
				}
			}

			@Override
			public void onError(int errorCode, String errorDescription) {

				// A logged-out or server-down error resets the business socket and retries through
				// RouteTask. An incorrect response offers a Retry through the same route. Code 542
				// logs out once its dialog is confirmed. Any other error shows its description if
				// it is non-empty.
				switch (errorCode) {
					case Constants.ErrorCode.USER_NOT_LOGGED_IN:
					case Constants.TransCodes.TC_ERROR_SERVER_DOWN:
						NetworkUtils.resetBusinessSocket();
						executeArrivalAssayingRouteProcess(dispatchAssaying);
						break;

					case Constants.ErrorCode.INCORRECT_RESPONSE:
						DialogUtils.getSimpleDialog(AssayingParametersActivity.this,
								R.string.str_assay_arrival_label, errorDescription, "Retry",
								new AlertDialogListener() {
									@Override
									public void onConfirmed(boolean isConfirmed) {
										if (isConfirmed) {
											if (Utils.isNetworkAvailable(AssayingParametersActivity.this)) {
												executeArrivalAssayingRouteProcess(dispatchAssaying);
											} else {
												DialogUtils
														.getSimpleDialog(AssayingParametersActivity.this,
																"Dispatch Assaying",
																getResources().getString(R.string.app_err_network_unavailable))
														.show();
											}
										}
									}
								}).show();
						break;
					case 542:
						AlertDialogListener alertDialogListener = new AlertDialogListener() {

							@Override
							public void onConfirmed(boolean isConfirmed) {
								Utils.logoutFromApplication(AssayingParametersActivity.this);
							}
						};
						DialogUtils.getSimpleDialog(AssayingParametersActivity.this, R.string.app_name
								, errorDescription + "\n LOGGING OUT OF APPLICATION..!!"
								, alertDialogListener).show();
						break;
					default:
						if (!TextUtils.isEmpty(errorDescription)) {
							DialogUtils.getSimpleDialog(AssayingParametersActivity.this,
									"Dispatch Assaying",
									errorDescription).show();
						}
						break;
				}
			}

			@Override
			public void onProgress(int arg0, int arg1) {

			}
		};

		DispatchAssayingTask task =
				new DispatchAssayingTask(AssayingParametersActivity.this,
						callback, dispatchAssaying);
		// The task uses the thread pool executor rather than AsyncTask's default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dispatchAssaying);
	}

	/**
	 * Builds a DispatchAssayingTask with its own callback but does not start it; it is handed to
	 * RouteTask together with the model. RouteTask's own callback reacts only to errors.
	 */
	private void executeArrivalAssayingRouteProcess(final ModelDispatchAssaying dispatchAssaying) {

		RequestCallback challengeCallback = new RequestCallback() {
			private ProgressDialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = new ProgressDialog(AssayingParametersActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Please wait...");
				progressDialog.show();
			}

			@Override
			public void onComplete(Object data) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				try {
					DatabaseUtils.insertOrUpdateDispatchAssayDetails(AssayingParametersActivity.this, dispatchAssaying);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (data != null && (((ModelDispatchAssaying) data).getTransCode() == 9048)) {
					try {
						String title = getResources().getString(R.string.str_assay_arrival_label);
						String message = getResources().getString(R.string.str_arrival_assaying_success);
						DialogUtils.getSimpleDialog(AssayingParametersActivity.this, title, message).show();
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			}

			@Override
			public void onProgress(int arg0, int arg1) {

			}

			@Override
			public void onError(int errCode, String errDescription) {
				// Unlike the first attempt, a logged-out or server-down error here only resets the
				// socket and does not retry again.
				switch (errCode) {
					case Constants.ErrorCode.USER_NOT_LOGGED_IN:
					case Constants.TransCodes.TC_ERROR_SERVER_DOWN:
						NetworkUtils.resetBusinessSocket();
						break;

					case Constants.ErrorCode.INCORRECT_RESPONSE:
						DialogUtils.getSimpleDialog(AssayingParametersActivity.this,
								R.string.str_assay_arrival_label, errDescription, "Retry",
								new AlertDialogListener() {
									@Override
									public void onConfirmed(boolean isConfirmed) {
										if (isConfirmed) {
											if (Utils.isNetworkAvailable(AssayingParametersActivity.this)) {
												// Retry restarts from the network check and the
												// plain send, not from RouteTask.
												executeArrivalAssayingProcess();
											} else {
												DialogUtils
														.getSimpleDialog(AssayingParametersActivity.this,
																"Dispatch Assaying",
																getResources().getString(R.string.app_err_network_unavailable))
														.show();
											}
										}
									}
								}).show();
						break;
					case 542:
						AlertDialogListener alertDialogListener = new AlertDialogListener() {

							@Override
							public void onConfirmed(boolean isConfirmed) {
								Utils.logoutFromApplication(AssayingParametersActivity.this);
							}
						};
						DialogUtils.getSimpleDialog(AssayingParametersActivity.this, R.string.app_name
								, errDescription + "\n LOGGING OUT OF APPLICATION..!!"
								, alertDialogListener).show();
						break;
					default:
						if (!TextUtils.isEmpty(errDescription)) {
							DialogUtils.getSimpleDialog(AssayingParametersActivity.this,
									"Dispatch Assaying",
									errDescription).show();
						}
						break;
				}
			}
		};

		DispatchAssayingTask assayingTask = new DispatchAssayingTask(this, challengeCallback, dispatchAssaying);

		RouteTask task = new RouteTask(AssayingParametersActivity.this,
				null, new RequestCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(int arg0, int arg1) {

			}

			@Override
			public void onError(int errCode, String errDescription) {

				try {
					// Code 542 leads to logout. Other errors show their text, or the generic
					// incorrect-response message when the text is blank. Any exception raised here
					// is logged.
					if (errCode == 542) {
						AlertDialogListener alertDialogListener = new AlertDialogListener() {

							@Override
							public void onConfirmed(boolean isConfirmed) {
								Utils.logoutFromApplication(AssayingParametersActivity.this);
							}
						};
						DialogUtils.getSimpleDialog(AssayingParametersActivity.this, R.string.app_name
								, errDescription + "\n LOGGING OUT OF APPLICATION..!!"
								, alertDialogListener).show();
					} else {
						if (!TextUtils.isEmpty(errDescription.trim())) {
							DialogUtils.getSimpleDialog(
									AssayingParametersActivity.this,
									R.string.str_menu_screen_en_lbl_dispatch_entry,
									errDescription).show();
						} else {
							DialogUtils
									.getSimpleDialog(
											AssayingParametersActivity.this,
											R.string.str_menu_screen_en_lbl_dispatch_entry,
											getResources()
													.getString(
															R.string.app_err_incorrect_response_from_server))
									.show();
						}
					}
				} catch (Exception e) {
					Logger.log(e);
				}
			}

			@Override
			public void onComplete(Object data) {

			}
		}, assayingTask, dispatchAssaying);

		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Reads the lists from the latest isRequiredtoCheckCapAndFloor call. A section is added only
	 * for a non-empty list, and the confirmation question always ends the message.
	 */
	protected String GenerateMessageForCapAndFloor() {
		StringBuilder stringBuilder = new StringBuilder();
		if (capList != null && capList.size() > 0) {
			stringBuilder.append("The values of the following Assaying Parameters exceeds the limit.");
			stringBuilder.append(System.lineSeparator());
			stringBuilder.append("Parameter - MaxLimit");
			stringBuilder.append(System.lineSeparator());
			for (String value : capList) {
				stringBuilder.append(value);
				stringBuilder.append(System.lineSeparator());
			}
			stringBuilder.append(System.lineSeparator());
		}
		if (floorList != null && floorList.size() > 0) {
			stringBuilder.append("The values of the following Assaying Parameters is below the limit.");
			stringBuilder.append(System.lineSeparator());
			stringBuilder.append("Parameter - MinLimit");
			stringBuilder.append(System.lineSeparator());
			for (String value : floorList) {
				stringBuilder.append(value);
				stringBuilder.append(System.lineSeparator());
			}
			stringBuilder.append(System.lineSeparator());
		}
		stringBuilder.append("Do you want to continue anyway?");
		return stringBuilder.toString();
	}

	private void setValuesInEditText() {
		if (dispatchId != null && !TextUtils.isEmpty(dispatchId)) {
			edtDispatchId.setText(dispatchId);
		} else {
			// A single space is shown when there is no id. It trims to empty, so isValid rejects
			// the submit.
			edtDispatchId.setText(" ");
		}
	}

	private void initActionBar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_dispatch_entry_assaying);
		setSupportActionBar(toolbar);

		// A language of -1 means none is set, giving the English title and label. The English key
		// also gives the English title. Any other language gets the Marathi-suffixed title.
		if (appPreferences.getLanguage() != -1) {

			if (appPreferences.getLanguage() == Constants.Language.KEY_ENGLISH) {
				toolbar.setTitle(getResources().getString(R.string.title_activity_assaying_parameters));
			}else
			{
				toolbar.setTitle(getResources().getString(R.string.title_activity_assaying_parameters_mar));
			}
		}else
		{
			toolbar.setTitle(getResources().getString(R.string.title_activity_assaying_parameters));
			txtDispatchId.setText(getResources().getString(R.string.str_dis_entry_en_lbl_dispatch_id));
		}
	}

	private void handleIntent() {
		// Without extras, dispatchId, commodity, assayParams and status all stay null.
		if (getIntent().getExtras() != null) {
			dispatchId = getIntent().getStringExtra("DispatchId");
			commodity = getIntent().getStringExtra("Commodity");
			assayParams = DatabaseUtils.getAssayingParamsForDispatch(this, dispatchId);
			status = DatabaseUtils.getDispatchStatusForAssaying(this, dispatchId);
		}
	}

	/**
	 * Relies on each row having a LinearLayout, then a TableLayout at child 0, then a TableRow at
	 * child 0, then a RelativeLayout at child 1. The RelativeLayout's first two children, the text
	 * field and the spinner, are enabled. A different row layout would fail the casts.
	 */
	private void setAssayParamEditable() {
		int childLayoutCount = layoutAssayParams.getChildCount();
		for (int i = 0; i < childLayoutCount; i++) {
			TableLayout tableLayout = (TableLayout) ((LinearLayout)
					layoutAssayParams.getChildAt(i)).getChildAt(0);
			TableRow tableRow = (TableRow) tableLayout.getChildAt(0);
			RelativeLayout relativeLayout = (RelativeLayout) tableRow.getChildAt(1);
			View child1 = relativeLayout.getChildAt(0);
			View child2 = relativeLayout.getChildAt(1);

			child1.setEnabled(true);
			child2.setEnabled(true);
		}
		layoutAssayParams.invalidate();
	}

	/**
	 * Names and types are split on the SMS separator. Stored values are split on
	 * INTERNAL_PACKET_DETAILS_SEPARATOR, and field i pre-fills parameter i. A blank name gets no
	 * row, leaving null slots at that index.
	 */
	private void prepareCommodityParamUI() {
		String assayParams = DatabaseUtils.getAssayParams(this, commodity);
		this.lotAssayingParamKeys = assayParams;
		String assayParamsTypes = DatabaseUtils.getAssayParamsTypes(this, commodity);
		try {
			if (assayParams != null && !TextUtils.isEmpty(assayParams)) {
				layoutAssayParams.removeAllViews();

				String[] parameters = assayParams.split(com.fenvivio.ump.pc.utils.Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
				String[] paramTypes = assayParamsTypes.split(com.fenvivio.ump.pc.utils.Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);

				lotAssayParamNames = new TextView[parameters.length];
				lotAssayParamValsNew = new View[parameters.length];
				for (int i = 0; i < parameters.length; i++) {
					String parameter = parameters[i];
					String rule = "";
					try {
						rule = paramTypes[i];
					} catch (Exception e) {
						e.printStackTrace();
					}
					ModelCommodityParamRule modelCommodityParamRule = Utils.getCommodityUIType(rule);
					String parameterValues = "";
					if (this.assayParams != null) {
						parameterValues = this.assayParams;
					} else {
						parameterValues = null;
					}
					String paramValue = null;
					if (!TextUtils.isEmpty(parameter.trim())) {
						if (!TextUtils.isEmpty(parameterValues)) {

							String[] parametersStrings = parameterValues.split(com.fenvivio.ump.pc.utils.Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
							// If the stored string has fewer fields than there are parameters, the
							// index exception is caught below and the remaining rows are not
							// built.
							paramValue = parametersStrings[i];
						}
						createChild(i, parameter, paramValue, modelCommodityParamRule);
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// With no parameters, seven null slots are created, so later loops find only null labels.
		// As a result, validation passes.
		if (assayParams == null) {
			layoutAssayParams.removeAllViews();
			layoutAssayParams.invalidate();
			lotAssayParamNames = new TextView[7];
			lotAssayParamValsNew = new View[7];
		}
	}

	/**
	 * Inflates one row and records its label. The input is chosen by rule: text, decimal, date or
	 * dropdown. The chosen view is stored at slot i, and the row is always added to the layout.
	 */
	private void createChild(int i, String paramName, String paramValue, ModelCommodityParamRule modelCommodityParamRule) {
		View paramRow = LayoutInflater.from(this).inflate(R.layout.layout_dispatch_assaying_params_items, null);

		TextView txtParamName = (TextView) paramRow.findViewById(R.id.layout_dispatch_assaying_params_layout_item_lbl_param_name);
		final EditText edtParamInputType = (EditText) paramRow.findViewById(R.id.layout_dispatch_assaying_params_layout_item_edt_param_val);
		Spinner spnParamVal = (Spinner) paramRow.findViewById(R.id.layout_dispatch_assaying_params_layout_item_spn_param_val);

		txtParamName.setText(paramName);
		lotAssayParamNames[i] = txtParamName;

		String paramRanges = "";
		String assayParamsRanges = DatabaseUtils.getAssayParamsRanges(this, commodity);
		paramRanges = assayParamsRanges;
		// Ranges are split on INTERNAL_PACKET_DETAILS_SEPARATOR and indexed by parameter position
		// i.
		String[] ranges = paramRanges.
				split(com.fenvivio.ump.pc.utils.Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

		if (modelCommodityParamRule.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DISCRETE) {
			edtParamInputType.setInputType(InputType.TYPE_CLASS_TEXT);
			edtParamInputType.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
			edtParamInputType.setVisibility(View.VISIBLE);
			spnParamVal.setVisibility(View.GONE);
			if (paramValue != null) {
				// Stored values may carry a "#" suffix; only the text before the first "#" is
				// shown.
				edtParamInputType.setText(paramValue.split("#")[0]);
			} else {
				edtParamInputType.setText("");
			}
			lotAssayParamValsNew[i] = edtParamInputType;
		} else if (modelCommodityParamRule.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR) {
			edtParamInputType.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
			DecimalFilter filter = new DecimalFilter();
			filter.setDigits(3);
			edtParamInputType.setFilters(new InputFilter[]{filter});
			edtParamInputType.setVisibility(View.VISIBLE);
			spnParamVal.setVisibility(View.GONE);
			if (paramValue != null) {
				edtParamInputType.setText(paramValue.split("#")[0]);
			} else {
				edtParamInputType.setText("");
			}
			lotAssayParamValsNew[i] = edtParamInputType;
		} else if (modelCommodityParamRule
				.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DATE) {
			edtParamInputType.setInputType(InputType.TYPE_CLASS_TEXT);

			// The calendar is captured once, when the row is built, so the picker always opens on
			// that day.
			final Calendar mCalendar = Calendar.getInstance();
			edtParamInputType.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new DatePickerDialog(AssayingParametersActivity.this,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker datePicker, int year, int month, int dayofMonth) {
									String day = String.valueOf(dayofMonth);
									if (dayofMonth < 10) {
										day = "0" + dayofMonth;
									}
									// the picker reports a zero-based month
									String monthStr = String.valueOf(month + 1);
									if (month + 1 < 10) {
										monthStr = "0" + (month + 1);
									}
									// Days and months are zero-padded to two digits. Example: day
									// 5 with month index 0 gives "05-01-" followed by the year.
									edtParamInputType.setText(day + "-" + monthStr + "-" + year);
								}
							},
							mCalendar.get(Calendar.YEAR),
							mCalendar.get(Calendar.MONTH),
							mCalendar.get(Calendar.DAY_OF_MONTH)).show();
				}
			});
			edtParamInputType.setVisibility(View.VISIBLE);
			spnParamVal.setVisibility(View.GONE);
			if (paramValue != null) {
				edtParamInputType.setText(paramValue.split("#")[0]);
			} else {
				edtParamInputType.setText("");
			}
			lotAssayParamValsNew[i] = edtParamInputType;
		} else if (modelCommodityParamRule.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DROPDOWN) {
			try {
				edtParamInputType.setVisibility(View.GONE);
				spnParamVal.setVisibility(View.VISIBLE);
				// Each comma-separated "key-value" pair supplies a key and a display value. A pair
				// without "-" throws, and the exception is logged after filling the earlier pairs.
				String[] rangeChecks = ranges[i].split(",");
				String[] keys = new String[rangeChecks.length];
				String[] values = new String[rangeChecks.length];
				try {
					for (int j = 0; j < rangeChecks.length; j++) {
						keys[j] = rangeChecks[j].split("-")[0];
						values[j] = rangeChecks[j].split("-")[1];
					}
				} catch (Exception e) {
					Logger.log(e.getMessage());
				}
				if (ranges[i] != null) {
					try {
						// The display values become the options, with "-Select-" inserted at
						// position 0.
						List<String> listOptions = new LinkedList<String>(Arrays.asList(values));
						listOptions.add(0, "-Select-");
						ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(this
								, android.R.layout.simple_spinner_dropdown_item,
								android.R.id.text1, listOptions);
						spnParamVal.setAdapter(optionsAdapter);
						int selectIndex = 0;
						if (paramValue != null) {
							for (int j = 0; j < rangeChecks.length; j++) {
								// The stored value is matched against keys, ignoring case. If
								// several keys match, the last one is selected.
								if (paramValue.equalsIgnoreCase(keys[j])) {
									selectIndex = j + 1;//this is done for the reason index 0th is "-select-"
								}
							}
						}
						spnParamVal.setSelection(selectIndex);
					} catch (Exception e) {
						Logger.log(e);
					}
				}
				// The spinner is recorded only if no exception occurred above; otherwise the slot
				// stays null and validation will flag it.
				lotAssayParamValsNew[i] = spnParamVal;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(e);
			}
		}
		layoutAssayParams.addView(paramRow);
	}

	/**
	 * Sets the dispatch id label for English, Marathi or an unset language (-1). Any other
	 * language leaves the text set earlier.
	 */
	private void setupDataLanguageSpecific(int language) {

		if (language != -1) {
			if (language == Constants.Language.KEY_ENGLISH) {
				txtDispatchId.setText(getResources().getString(R.string.str_dis_entry_en_lbl_dispatch_id));
			}else if (language == Constants.Language.KEY_MARATHI) {
				txtDispatchId.setText(getResources().getString(R.string.str_dispatch_print_disptch_Id_mar));
			}
		}else
		{
			txtDispatchId.setText(getResources().getString(R.string.str_dis_entry_en_lbl_dispatch_id));
		}
	}
}

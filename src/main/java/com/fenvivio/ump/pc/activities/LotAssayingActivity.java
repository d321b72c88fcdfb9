/*
 * Shows one lot's details and builds one input row for each assay parameter of the lot's
 * commodity, using the parameter keys, types and ranges strings read through DatabaseUtils. Submit
 * and Back copy the inputs into the shared ModelNewLot, with keys and values joined by "#". They
 * check remarks and parameters, then send the lot with a LotAssayingTask on the thread pool.
 * Before sending, Submit may ask for confirmation when CAP or FLOOR values are outside their
 * limits. Not-logged-in or server-down errors reset the socket and resend through RouteTask. A
 * "9075" reply saves the lot locally and shows APPROVED or REJECTED. onCreate must read the intent
 * before building the UI, because every later step reads newlot.
 */
package com.fenvivio.ump.pc.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.tasks.LotAssayingTask;
import com.fenvivio.ump.pc.tasks.RouteTask;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.DecimalFilter;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class LotAssayingActivity extends AppCompatActivity {

	/**
	 * Lot read from the extras under "_obj" by handleIntent. It stays null when there are no
	 * extras. The click handlers fill it from the inputs and it is the object sent.
	 */
	ModelNewLot newlot;
	/**
	 * Raw keys string from DatabaseUtils.getAssayParams, stored by prepareCommodityParamUI and
	 * rewritten with "#" by getAssayingParamKeys.
	 */
	private String lotAssayingParamKeys;
	/**
	 * Input view per parameter position, kept parallel to lotAssayParamNames. It holds an EditText
	 * or Spinner, or null when the name was blank or the type matched none of the four rules.
	 */
	private View[] lotAssayParamValsNew;
	/**
	 * Label per parameter position. A null slot marks a skipped blank name, and both validation
	 * methods skip those slots.
	 */
	private TextView[] lotAssayParamNames;
	/**
	 * Entries of the form "name - limit" for values above a CAP limit. The list is rebuilt on each
	 * isRequiredtoCheckCapAndFloor call and read by GenerateMessageForCapAndFloor.
	 */
	private ArrayList<String> capList;
	/**
	 * Same as capList but for values below a FLOOR limit.
	 */
	private ArrayList<String> floorList;
	EditText edtRemarks;
	LinearLayout layoutAssayParams;
	Button btnBack, btnSubmit;
	AppPreferences preferences;
	/**
	 * Spinner of parameter 0, set by createChild only when that parameter is a dropdown. Otherwise
	 * it stays null.
	 */
	Spinner spnFirstParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: preferences must exist before initActionBar reads the language, and
		// handleIntent must set newlot before initUI uses it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lot_assaying);
		preferences = new AppPreferences(this);
		handleIntent();
		initActionBar();
		initUI();
	}

	private void initUI() {
		EditText edtLotId, edtCommodity, edtQuantity, edtNob;
		edtLotId = (EditText) findViewById(R.id.layout_create_lot_assaying_lot_id);
		edtCommodity = (EditText) findViewById(R.id.layout_create_lot_assaying_comm);
		edtQuantity = (EditText) findViewById(R.id.layout_create_lot_assaying_quan);
		edtNob = (EditText) findViewById(R.id.layout_create_lot_assaying_nob);

		// A null lot leaves the header fields empty.
		if (newlot != null) {
			edtLotId.setText(newlot.getLotReferenceNumber());
			edtCommodity.setText(newlot.getCommodity());
			// A completed lot, marked "COMPLETED" or "C", shows its actual bag count and quantity.
			// Any other status shows the approximate values.
			if ("COMPLETED".equalsIgnoreCase(newlot.getLotStatus())
					|| "C".equalsIgnoreCase(newlot.getLotStatus())) {
				edtNob.setText(newlot.getLotNOB());
				edtQuantity.setText(newlot.getLotActualQty());
			} else {
				edtNob.setText(newlot.getLotApproxNob());
				edtQuantity.setText(newlot.getLotApproxQuantity());
			}
		}
		edtRemarks = (EditText) findViewById(R.id.layout_create_lot_assaying_remark);
		edtRemarks.setEnabled(true);
		layoutAssayParams = (LinearLayout) findViewById(R.id.layout_create_dispatch_entry_layout_params_parent);
		btnBack = (Button) findViewById(R.id.layout_create_dispatch_entry_btn_cancel);
		btnSubmit = (Button) findViewById(R.id.layout_create_dispatch_entry_btn_save);
		btnBack.setOnClickListener(onCancelClickListener);
		btnSubmit.setOnClickListener(onSubmitClickListener);

		// Rows must be built first: setAssayParamEditable walks the views they add, and
		// spnFirstParam only exists after createChild runs.
		prepareCommodityParamUI();
		setAssayParamEditable();

		// Choosing position 1, the first real option after the "-Select-" placeholder, hides
		// Submit, leaving only Back. Any other position shows Submit again. When spnFirstParam is
		// null the call throws, the catch prints it, and no listener is set.
		try {
			spnFirstParam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (position == 1) {
						btnSubmit.setVisibility(View.GONE);
					} else {
						btnSubmit.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the lot from the current inputs and sets the assaying status from the first parameter
	 * value. It then sends the lot only if isValid passes.
	 */
	View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			newlot.setAssayingKeys(getAssayingParamKeys());
			newlot.setAssayingValues(getAssayingParamValues());
			newlot.setLotAssayingRemarks(edtRemarks.getText().toString());
			newlot.setLotAssayingCreatedDate(Utils.getDate());
			newlot.setLotAssayingCreatedBy(preferences.getMobileNumber());

			// setting the status flag here
			setAssayingStatus();

			if (isValid()) {
				// When a cap or floor limit is crossed, the user must confirm first. After Yes the
				// task runs without the network check used in the other branch.
				if (isRequiredtoCheckCapAndFloor()) {
					String alertMessage = GenerateMessageForCapAndFloor();
					DialogUtils.getConfirmationDialog(LotAssayingActivity.this, alertMessage, "Yes", "No",
							new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean yes) {
									if (yes) {
										// Recomputes the status from the inputs as they are when
										// Yes is pressed.
										setAssayingStatus();
										performAssayingTask(newlot);
									}
								}
							}).show();
				} else {
					// With no network nothing is sent and no message is shown here.
					if (Utils.isNetworkAvailable(LotAssayingActivity.this)) {
						performAssayingTask(newlot);
					}
				}
			}
		}
	};

	/**
	 * Shares field filling and validation with Submit, but skips setAssayingStatus and the cap and
	 * floor confirmation.
	 */
	View.OnClickListener onCancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Back still submits the lot, forcing the assaying status and, once it is sent, the lot
			// status to "R". It goes through the same validation as Submit.
			newlot.setAssayingKeys(getAssayingParamKeys());
			newlot.setAssayingValues(getAssayingParamValues());
			newlot.setLotAssayingRemarks(edtRemarks.getText().toString());
			newlot.setLotAssayingStatus("R");
			newlot.setLotAssayingCreatedDate(Utils.getDate());
			newlot.setLotAssayingCreatedBy(preferences.getMobileNumber());
			if (isValid() && Utils.isNetworkAvailable(LotAssayingActivity.this)) {
				newlot.setLotStatus("R");
				performAssayingTask(newlot);
			}
		}
	};

	/**
	 * Replaces every internal separator in the stored keys with "#", so keys and values use the
	 * same delimiter when sent.
	 */
	private String getAssayingParamKeys() {
		if (lotAssayingParamKeys.contains(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)) {
			return lotAssayingParamKeys.replace(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR, "#");
		}
		return lotAssayingParamKeys;
	}

	/**
	 * Builds one field per parameter slot, each followed by the separator. A dropdown gives the
	 * code part of its chosen option, and an EditText gives its text. An unselected spinner, an
	 * empty text or a null slot gives a single space, so positions stay lined up with the keys.
	 * The separators are then swapped for "#". Example: a spinner with range "Y-YES,N-NO" at
	 * position 2 and an empty EditText give "N# #".
	 */
	private String getAssayingParamValues() {
		StringBuilder sb = new StringBuilder();
		String[] separatedByAndroidSide = null;
		String[] separatedBySMSSide = null;
		View child = null;
		// The ranges are read again on each call. A null result becomes "", which splits into a
		// one-element array.
		String lotAssayingParamRanges = DatabaseUtils.getAssayParamsRanges(this, newlot.getCommodity());
		if (lotAssayingParamRanges == null)
			lotAssayingParamRanges = "";
		String[] assayParamRanges = lotAssayingParamRanges.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

		for (int i = 0; i < lotAssayParamValsNew.length; i++) {
			child = lotAssayParamValsNew[i];
			if (child instanceof Spinner) {
				// The range entry at the same index holds comma-separated "code-label" pairs for
				// this dropdown.
				separatedByAndroidSide = assayParamRanges[i].split(",");
				separatedBySMSSide = new String[separatedByAndroidSide.length];
				String[] finalUpdatedArray = new String[separatedByAndroidSide.length];
				for (int j = 0; j < separatedByAndroidSide.length; j++) {
					try {
						separatedBySMSSide[j] = separatedByAndroidSide[j].split("-")[0];
						// An entry without "-" keeps its code but throws here. The catch prints
						// the exception and leaves the label null.
						finalUpdatedArray[j] = separatedByAndroidSide[j].split("-")[1];
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				Spinner current = (Spinner) child;
				// Position 0 is the "-Select-" item added by createChild, so position p maps to
				// option p-1.
				if (current.getSelectedItemPosition() != 0) {
					sb.append(separatedBySMSSide[current.getSelectedItemPosition() - 1]);
				} else {
					sb.append(" ");
				}
			} else if (child instanceof EditText) {
				EditText current = (EditText) child;
				if (!TextUtils.isEmpty(current.getText().toString())) {
					sb.append(current.getText().toString());
				} else {
					sb.append(" ");
				}
			} else {
				sb.append(" ");
			}
			sb.append(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);
		}
		Logger.log(sb.toString());
		if (sb.toString().contains(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)) {
			return sb.toString().replace(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR, "#");
		} else {
			return sb.toString();
		}
	}

	/**
	 * Re-reads keys, types and ranges, splitting types and ranges on the SMS separator. For each
	 * labelled CAP_FLOOR row it compares the entered number with the limit. A "CAP" type adds the
	 * row to capList when the value is greater, and a "FLOOR" type adds it to floorList when the
	 * value is smaller. Example: CAP limit "10" with "12.5" entered adds "<label> - 10.0". Returns
	 * true when either list has entries. Missing or empty keys, or any exception, give false.
	 */
	protected boolean isRequiredtoCheckCapAndFloor() {

		try {
			String lotAssayingParamKeys = DatabaseUtils.getAssayParams(this, newlot.getCommodity());
			String lotAssayingParamTypes = DatabaseUtils.getAssayParamsTypes(this, newlot.getCommodity());
			String lotAssayingParamRanges = DatabaseUtils.getAssayParamsRanges(this, newlot.getCommodity());
			capList = new ArrayList<>();
			floorList = new ArrayList<>();
			if (lotAssayingParamKeys == null || TextUtils.isEmpty(lotAssayingParamKeys)) {
				return false;
			} else {
				String[] types = lotAssayingParamTypes.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
				String[] ranges = lotAssayingParamRanges.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
				for (int i = 0; i < lotAssayParamNames.length; i++) {
					if (lotAssayParamNames[i] == null) {
						continue;
					}
					String type = "";
					try {
						// A types array shorter than the names leaves type as "".
						type = types[i];
					} catch (Exception e) {
						e.printStackTrace();
					}
					// decimal parameters are the only ones with a cap or floor limit
					if (Utils.getCommodityUIType(type).getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR) {
						// Rows with this rule hold an EditText, because createChild stores one for
						// CAP_FLOOR.
						EditText values = (EditText) lotAssayParamValsNew[i];
						Double range = 0.00;
						try {
							// An unparseable limit stays 0.0. An unparseable entry also stays 0.0
							// below.
							range = Double.parseDouble(ranges[i]);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (values instanceof EditText) {
							if (!TextUtils.isEmpty(values.getText().toString())) {
								String entryValue = values.getText().toString();
								Double enteredValue = 0.00;
								try {
									enteredValue = Double.parseDouble(entryValue);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// here check the assaying param field type like cap and floor
								if (type.equalsIgnoreCase("CAP")) {
									if (enteredValue > range) {
										capList.add(lotAssayParamNames[i].getText().toString() + " - " + range);
									}
								} else if (type.equalsIgnoreCase("FLOOR")) {
									if (enteredValue < range) {
										floorList.add(lotAssayParamNames[i].getText().toString() + " - " + range);
									}
								}
							}
						} else {
							continue;
						}
					}

				}
			}

			if (capList == null || capList.size() == 0) {
				if (floorList == null) {
					return false;
				} else {
					if (floorList.size() == 0) {
						return false;
					} else {
						return true;
					}
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * The first parameter decides the status. "Y" or "YES" as its code gives "R", and anything
	 * else gives "A". Example: values "Y#12# #" give "R".
	 */
	private void setAssayingStatus() {
		String assayingValues = getAssayingParamValues();
		// The assaying values string is split on "#", which getAssayingParamValues joins its
		// result with. The first element is compared with "Y"/"YES".
		String[] separatedValues = assayingValues.split("#");
		if (separatedValues[0].equalsIgnoreCase("Y")
				|| separatedValues[0].equalsIgnoreCase("YES")) {
			newlot.setLotAssayingStatus("R");
		} else {
			newlot.setLotAssayingStatus("A");
		}
	}

	/**
	 * Runs a LotAssayingTask for the lot on AsyncTask.THREAD_POOL_EXECUTOR. A non-cancelable
	 * progress dialog appears in onStart and is dismissed in both onError and onComplete.
	 */
	private void performAssayingTask(final ModelNewLot newLot) {

		LotAssayingTask assayingController = new LotAssayingTask(new RequestCallback() {

			private ProgressDialog progressDialog;

			@Override public void onStart() {
				progressDialog = new ProgressDialog(LotAssayingActivity.this);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Please wait...");
				progressDialog.show();
			}

			@Override public void onError(int code, String message) {
				// Resends through executeLotAssayingRouteProcess after resetting the business
				// socket. The progress dialog is still dismissed at the end of this method.
				if (code == Constants.ErrorCode.USER_NOT_LOGGED_IN || code == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
					NetworkUtils.resetBusinessSocket();
					executeLotAssayingRouteProcess(newLot);
				}

				else if (code == 542) {
					DialogUtils.getSimpleDialog(LotAssayingActivity.this, R.string.app_name,
							message + "\n LOGGING OUT OF APPLICATION..!!",
							new AlertDialogListener() {
								@Override public void onConfirmed(boolean confirmed) {
									Utils.logoutFromApplication(LotAssayingActivity.this);
								}
							}).show();
				} else if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
					DialogUtils.getSimpleDialog(LotAssayingActivity.this, R.string.str_lot_entry_assaying, message,
							new AlertDialogListener() {
								@Override public void onConfirmed(boolean confirmed) {
									if (confirmed) {
										if (Utils.isNetworkAvailable(LotAssayingActivity.this)) {
											executeLotAssayingRouteProcess(newLot);
										} else {
											DialogUtils.getSimpleDialog(LotAssayingActivity.this,
													"Dispatch Assaying",
													LotAssayingActivity.this.getResources()
															.getString(R.string.app_err_network_unavailable))
													.show();
										}
									}
								}

							}).show();
				} else if (!TextUtils.isEmpty(message)) {
					DialogUtils.getSimpleDialog(LotAssayingActivity.this, "Lot Entry Assaying",
									message)
							.show();
				}

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override public void onProgress(int progress, int total) {

			}

			@Override public void onComplete(Object result) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// Only trans code "9075" is handled. A null result or any other code leaves the
				// screen open with no message. The lot is saved under "TXNS" with approval and
				// weighing status "N". For response "R" it is saved again with lot status "R".
				// Either outcome closes the screen when its dialog is acknowledged.
				final ModelNewLot modelnewLot = (ModelNewLot) result;
				if (modelnewLot != null
						&& modelnewLot.getTransCode().equalsIgnoreCase("9075")) {
					newLot.setLotAssayingApprovalStatus("N");
					newLot.setLotWeighingStatus("N");
					DatabaseUtils.insertOrUpdateNewLotDetails(LotAssayingActivity.this, newLot, "TXNS");

					if ("A".equalsIgnoreCase(modelnewLot.getResponseStatus())) {
						String msgfinal = "APPROVED";
						DialogUtils.getSimpleDialog(LotAssayingActivity.this,
								R.string.str_lot_entry_assaying, msgfinal, new AlertDialogListener() {
									@Override public void onConfirmed(boolean yes) {
										finish();
									}
								}).show();
					}

					if ("R".equalsIgnoreCase(modelnewLot.getResponseStatus())) {
						newLot.setLotStatus("R");
						DatabaseUtils.insertOrUpdateNewLotDetails(LotAssayingActivity.this, newLot, "TXNS");

						String msgfinal = "REJECTED";
						DialogUtils.getSimpleDialog(LotAssayingActivity.this, R.string.str_lot_entry_assaying, msgfinal,
								new AlertDialogListener() {
									@Override public void onConfirmed(boolean yes) {
										finish();
									}
								}).show();
					}
				}
			}
		}, LotAssayingActivity.this);
		assayingController.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newLot);
	}

	/**
	 * Builds a LotAssayingTask and passes it to a RouteTask together with the lot, then starts the
	 * RouteTask on the thread pool. The inner callback matches performAssayingTask's, but it shows
	 * no progress dialog. On not-logged-in or server-down it only resets the socket and does not
	 * resend, so the route-and-resend cycle does not repeat on those codes.
	 */
	private void executeLotAssayingRouteProcess(final ModelNewLot newLot) {
		LotAssayingTask assayingController = new LotAssayingTask(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onError(int code, String message) {
				if (code == Constants.ErrorCode.USER_NOT_LOGGED_IN || code == Constants.TransCodes.TC_ERROR_SERVER_DOWN) {
					NetworkUtils.resetBusinessSocket();
				}
				else if (code == 542) {
					DialogUtils.getSimpleDialog(LotAssayingActivity.this, R.string.app_name,
							message + "\n LOGGING OUT OF APPLICATION..!!",
							new AlertDialogListener() {
								@Override
								public void onConfirmed(boolean confirmed) {
									Utils.logoutFromApplication(LotAssayingActivity.this);
								}
							}).show();
				} else if (code == Constants.ErrorCode.INCORRECT_RESPONSE) {
					// message is shown as text under the screen's title.
					DialogUtils.getSimpleDialog(LotAssayingActivity.this, R.string.str_lot_entry_assaying, message,
									new AlertDialogListener() {
										@Override
										public void onConfirmed(boolean confirmed) {
											if (confirmed) {
												if (Utils.isNetworkAvailable(LotAssayingActivity.this)) {
													// A confirmed INCORRECT_RESPONSE resends through
													// performAssayingTask, which may route again on its
													// own errors.
													performAssayingTask(newLot);
												} else {
													DialogUtils.getSimpleDialog(LotAssayingActivity.this,
															"Dispatch Assaying",
															LotAssayingActivity.this.getResources()
																	.getString(R.string.app_err_network_unavailable))
															.show();
												}
											}
										}
									})
							.show();
				} else if (!TextUtils.isEmpty(message)) {
					DialogUtils.getSimpleDialog(LotAssayingActivity.this, "Dispatch Assaying", message).show();
				}
			}

			@Override
			public void onProgress(int progress, int total) {
			}

			@Override
			public void onComplete(Object object) {
				final ModelNewLot modelnewLot = (ModelNewLot) object;
				// Same "9075" handling as in performAssayingTask.
				if (modelnewLot != null
						&& modelnewLot.getTransCode().equalsIgnoreCase("9075")) {
					newLot.setLotAssayingApprovalStatus("N");
					newLot.setLotWeighingStatus("N");
					DatabaseUtils.insertOrUpdateNewLotDetails(LotAssayingActivity.this, newLot, "TXNS");

					if ("A".equalsIgnoreCase(modelnewLot.getResponseStatus())) {
						String msgfinal = "APPROVED";
						DialogUtils.getSimpleDialog(LotAssayingActivity.this,
								R.string.str_lot_entry_assaying, msgfinal, new AlertDialogListener() {
									@Override
									public void onConfirmed(boolean yes) {
										finish();
									}
								}).show();
					}

					if ("R".equalsIgnoreCase(modelnewLot.getResponseStatus())) {
						newLot.setLotStatus("R");
						DatabaseUtils.insertOrUpdateNewLotDetails(LotAssayingActivity.this, newLot, "TXNS");

						String msgfinal = "REJECTED";
						DialogUtils.getSimpleDialog(LotAssayingActivity.this, R.string.str_lot_entry_assaying, msgfinal,
								new AlertDialogListener() {
									@Override public void onConfirmed(boolean yes) {
										finish();
									}
								}).show();
					}
				}
			}
		}, LotAssayingActivity.this);
		RouteTask task = new RouteTask(LotAssayingActivity.this, null, new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int progress, int total) {
			}

			@Override
			public void onError(int code, String message) {
				try {
					if (code == 542) {
						DialogUtils.getSimpleDialog(LotAssayingActivity.this, R.string.app_name,
								message + "\n LOGGING OUT OF APPLICATION..!!",
								new AlertDialogListener() {
									@Override
									public void onConfirmed(boolean yes) {
										if (yes) {
											Utils.logoutFromApplication(LotAssayingActivity.this);
										}
									}
								}).show();
					} else if (!TextUtils.isEmpty(message.trim())) {
						DialogUtils.getSimpleDialog(LotAssayingActivity.this,
								R.string.str_menu_screen_en_lbl_dispatch_entry, message).show();
					} else {
						DialogUtils.getSimpleDialog(LotAssayingActivity.this,
								R.string.str_menu_screen_en_lbl_dispatch_entry,
								getResources().getString(R.string.app_err_incorrect_response_from_server)).show();
					}
				} catch (Exception e) {
					Logger.log(e);
				}

			}

			@Override
			public void onComplete(Object object) {
			}
		}, assayingController, newLot);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Reads capList and floorList as the last isRequiredtoCheckCapAndFloor call left them, so it
	 * must be called after that method. Each non-empty list adds a header and one line per entry.
	 * A rejection warning follows when the first value is "Y" or "YES", and the question always
	 * comes last. Example: one cap entry "X - 10.0", no floor entries and first value "N" give the
	 * cap header, "X - 10.0", a blank line and "Do you want to continue anyway?".
	 */
	protected String GenerateMessageForCapAndFloor() {
		StringBuilder sb = new StringBuilder();
		if (capList != null && capList.size() > 0) {
			sb.append("The values of the following Assaying Parameters exceeds the limit.");
			sb.append(System.lineSeparator());
			sb.append("Parameter - MaxLimit");
			sb.append(System.lineSeparator());
			for (String caps : capList) {
				sb.append(caps);
				sb.append(System.lineSeparator());
			}
			sb.append(System.lineSeparator());
		}
		if (floorList != null && floorList.size() > 0) {
			sb.append("The values of the following Assaying Parameters is below the limit.");
			sb.append(System.lineSeparator());
			sb.append("Parameter - MinLimit");
			sb.append(System.lineSeparator());
			for (String caps : floorList) {
				sb.append(caps);
				sb.append(System.lineSeparator());
			}
			sb.append(System.lineSeparator());
		}

		String assayingValues = getAssayingParamValues();
		String[] separatedValues = assayingValues.split("#");
		if (separatedValues[0].equalsIgnoreCase("Y") || separatedValues[0].equalsIgnoreCase("YES")) {
			sb.append("Your lot will be rejected because you selected ");
			sb.append("YES");
			sb.append(".");
			sb.append(System.lineSeparator());
		}
		sb.append("Do you want to continue anyway?");
		return sb.toString();
	}

	/**
	 * Marks each slot valid or invalid, then reports only the first invalid one, in a dialog.
	 * Slots without a label count as valid. A spinner is valid off the placeholder. An EditText is
	 * valid when it is non-empty and not just ".". A labelled slot with a null view stays false
	 * and gets the "Please enter" text.
	 */
	private boolean isParamsValid() {
		boolean status = true;
		try {
			String paramName = null;
			View invalidView = null;
			// Elements start false, so any case the loop does not set counts as invalid.
			boolean[] arrayStatus = new boolean[lotAssayParamNames.length];
			for (int i = 0; i < lotAssayParamNames.length; i++) {
				if (lotAssayParamNames[i] == null) {
					arrayStatus[i] = true;
					continue;
				}
				if (lotAssayParamValsNew[i] instanceof Spinner) {
					arrayStatus[i] = ((Spinner) lotAssayParamValsNew[i]).getSelectedItemPosition() != 0;
				} else if (lotAssayParamValsNew[i] instanceof EditText) {
					String value = ((EditText) lotAssayParamValsNew[i]).getText().toString();
					if (TextUtils.isEmpty(value)) {
						arrayStatus[i] = !TextUtils.isEmpty(value);
					} else {
						arrayStatus[i] = !value.equals(".");
					}
				}
			}

			for (int i = 0; i < arrayStatus.length; i++) {
				status = arrayStatus[i];
				if (status == false) {
					// Only reached for labelled slots, since unlabelled ones were set to true
					// above.
					paramName = lotAssayParamNames[i].getText().toString();
					invalidView = lotAssayParamValsNew[i];
					break;
				}
			}

			if (status) {
				return status;
			}

			try {
				if (invalidView instanceof Spinner) {
					DialogUtils.getSimpleDialog(LotAssayingActivity.this,
							getResources().getString(R.string.str_assay_arrival_label), "Please select " + paramName + " parameter.").show();
				} else {
					DialogUtils.getSimpleDialog(LotAssayingActivity.this,
							getResources().getString(R.string.str_assay_arrival_label), "Please enter " + paramName + " value").show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * With null keys the layout is cleared and both arrays get 7 empty slots, so validation
	 * accepts them and the values string becomes seven spaces. Non-empty keys are split on the SMS
	 * separator, the arrays are sized to the name count, and a row is built for each non-blank
	 * name. An empty keys string leaves the arrays unset.
	 */
	private void prepareCommodityParamUI() {
		String lotAssayingParamKeys = DatabaseUtils.getAssayParams(this, newlot.getCommodity());
		this.lotAssayingParamKeys = lotAssayingParamKeys;
		String lotAssayingParamTypes = DatabaseUtils.getAssayParamsTypes(this, newlot.getCommodity());
		String lotAssayingParamRanges = DatabaseUtils.getAssayParamsRanges(this, newlot.getCommodity());
		if (lotAssayingParamKeys == null) {
			layoutAssayParams.removeAllViews();
			layoutAssayParams.invalidate();
			lotAssayParamNames = new TextView[7];
			lotAssayParamValsNew = new View[7];
		} else {
			try {
				if (!TextUtils.isEmpty(lotAssayingParamKeys)) {
					layoutAssayParams.removeAllViews();
					// split the keys and types
					String[] names = lotAssayingParamKeys.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
					String[] types = lotAssayingParamTypes.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS);
					lotAssayParamNames = new TextView[names.length];
					lotAssayParamValsNew = new View[names.length];
					ModelCommodityParamRule modelCommodityParamRule;
					for (int i = 0; i < names.length; i++) {
						String name = names[i];
						String type = "";
						try {
							type = types[i];
						} catch (Exception e) {
							e.printStackTrace();
						}
						modelCommodityParamRule = Utils.getCommodityUIType(type);
						if (!TextUtils.isEmpty(name.trim())) {
							if (!TextUtils.isEmpty(lotAssayingParamRanges)) {
								// The ranges are split on the internal separator, not the SMS one.
								// An index past the end of the ranges throws, and the outer catch
								// then stops building the remaining rows.
								createChild(i, name, lotAssayingParamRanges.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR)[i], modelCommodityParamRule);
							} else {
								createChild(i, name, null, modelCommodityParamRule);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Enables the first two children of the RelativeLayout at index 1 of each row's first
	 * TableRow. The casts follow the row layout's nesting, row LinearLayout to TableLayout to
	 * TableRow to RelativeLayout, so changing that layout's structure makes them throw.
	 */
	private void setAssayParamEditable() {

		LinearLayout l = layoutAssayParams;
		int count = l.getChildCount();
		LinearLayout cl = null;
		TableLayout tl = null;
		TableRow tr = null;
		RelativeLayout r = null;
		View child1 = null, child2 = null;
		for (int i = 0; i < count; i++) {
			cl = (LinearLayout) l.getChildAt(i);
			tl = (TableLayout) cl.getChildAt(0);
			tr = (TableRow) tl.getChildAt(0);
			r = (RelativeLayout) tr.getChildAt(1);
			child1 = r.getChildAt(0);
			child2 = r.getChildAt(1);
			child1.setEnabled(true);
			child2.setEnabled(true);
		}
		layoutAssayParams.invalidate();
	}

	/**
	 * Inflates one row, stores its label at index i and picks the input view by rule. DISCRETE
	 * gives upper-case text, CAP_FLOOR gives a decimal number field with DecimalFilter set to 3
	 * digits, DATE gives a text field that opens a picker, and DROPDOWN gives a spinner. A type
	 * matching none of these leaves lotAssayParamValsNew[i] null, but the row is still added.
	 */
	private void createChild(final int i, String name, String paramsValues, ModelCommodityParamRule commodityUIType) {
		View rowView = null;
		TextView current = null;
		final EditText edtParamInputType;
		final Spinner spnParamName;
		String[] paramValues = null;
		rowView = LayoutInflater.from(this).inflate(R.layout.layout_dispatch_assaying_params_items, null);
		current = (TextView) rowView
				.findViewById(R.id.layout_dispatch_assaying_params_layout_item_lbl_param_name);
		edtParamInputType = (EditText) rowView.findViewById(
				R.id.layout_dispatch_assaying_params_layout_item_edt_param_val);
		spnParamName = (Spinner) rowView.findViewById(
				R.id.layout_dispatch_assaying_params_layout_item_spn_param_val);

		current.setText(name);
		lotAssayParamNames[i] = current;
		String assayParamsRanges = DatabaseUtils.getAssayParamsRanges(this, newlot.getCommodity());
		// Reads the ranges again here instead of using the paramsValues argument, and uses the
		// entry at index i for the dropdown options.
		String[] separatedBySMSRanges = assayParamsRanges.split(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR);

		if (commodityUIType.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DISCRETE) {
			// Need to make the all string types in caps

			edtParamInputType.setInputType(InputType.TYPE_CLASS_TEXT);
			edtParamInputType.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
			edtParamInputType.setVisibility(View.VISIBLE);
			spnParamName.setVisibility(View.GONE);
			if (paramsValues != null) {
				edtParamInputType.setText("");
			} else {
				edtParamInputType.setText("");
			}
			lotAssayParamValsNew[i] = edtParamInputType;
		} else if (commodityUIType.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR) {
			edtParamInputType.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			DecimalFilter filter = new DecimalFilter();
			filter.setDigits(3);
			edtParamInputType.setFilters(new InputFilter[] { filter });
			edtParamInputType.setVisibility(View.VISIBLE);
			spnParamName.setVisibility(View.GONE);
			if (paramsValues != null) {
				edtParamInputType.setText("");
			} else {
				edtParamInputType.setText("");
			}
			lotAssayParamValsNew[i] = edtParamInputType;
		} else if (commodityUIType.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DATE) {
			edtParamInputType.setInputType(InputType.TYPE_CLASS_TEXT);
			// The picker opens at today's date. Example: day 5 with month index 2 gives "05-03-"
			// followed by the year.
			final Calendar c = Calendar.getInstance();
			edtParamInputType.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					new DatePickerDialog(LotAssayingActivity.this,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view, int year, int monthOfYear,
										int dayOfMonth) {
									// dd-MM-yyyy; the picker reports a zero-based month
									String dayStr = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
									String monthStr = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
									edtParamInputType.setText(dayStr + "-" + monthStr + "-" + year);
								}
							}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
							c.get(Calendar.DAY_OF_MONTH)).show();
				}
			});
			edtParamInputType.setVisibility(View.VISIBLE);
			spnParamName.setVisibility(View.GONE);
			if (paramsValues != null) {
				edtParamInputType.setText("");
			} else {
				edtParamInputType.setText("");
			}
			lotAssayParamValsNew[i] = edtParamInputType;
		} else if (commodityUIType.getRule() == Constants.COMMODITY_PARAM_UI_TYPE_RULES.DROPDOWN) {
			try {
				edtParamInputType.setVisibility(View.GONE);
				spnParamName.setVisibility(View.VISIBLE);
				// Each comma-separated "code-label" pair becomes one option. The label is shown
				// and the code is what getAssayingParamValues sends.
				String[] separatedByAndroidSide = separatedBySMSRanges[i].split(",");
				String[] separatedBySMSSide = new String[separatedByAndroidSide.length];
				String[] finalUpdatedArray = new String[separatedByAndroidSide.length];
				try {
					for (int j = 0; j < separatedByAndroidSide.length; j++) {
						separatedBySMSSide[j] = separatedByAndroidSide[j].split("-")[0];
						finalUpdatedArray[j] = separatedByAndroidSide[j].split("-")[1];
					}
				} catch (Exception e) {
					// An entry without "-" stops this loop and leaves the later labels null.
					Logger.log(e.getMessage());
				}
				if (separatedBySMSRanges[i] != null) {
					try {
						paramValues = finalUpdatedArray;
						List<String> itemsList = new LinkedList<>(Arrays.asList(paramValues));
						// The "-Select-" placeholder at index 0 shifts every option by one.
						// isParamsValid and getAssayingParamValues both rely on that shift.
						itemsList.add(0, "-Select-");
						spnParamName.setAdapter(new ArrayAdapter<String>(this,
								android.R.layout.simple_spinner_dropdown_item, android.R.id.text1,
								itemsList));
						int posToSet = 0;
						if (paramsValues != null) {
							// Selects option j+1 when paramsValues matches code j, ignoring case.
							// If several codes match, the last one wins, and no match leaves the
							// placeholder.
							for (int j = 0; j < separatedBySMSSide.length; j++) {
								if (paramsValues.equalsIgnoreCase(separatedBySMSSide[j])) {
									posToSet = j + 1;
								}
							}
						}
						spnParamName.setSelection(posToSet);
						// Only parameter 0 drives Submit's visibility through the listener set in
						// initUI.
						if (i == 0) {
							spnFirstParam = spnParamName;
						}
					} catch (Exception e) {
						Logger.log(e);
					}
				}
				lotAssayParamValsNew[i] = spnParamName;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(e);
			}
		}
		layoutAssayParams.addView(rowView);
		rowView = null;
	}

	private void handleIntent() {
		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		if (args != null) {
			// Stays null when the "_obj" extra is absent.
			newlot = (ModelNewLot) args.get("_obj");
		}
	}

	private void initActionBar() {
		Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar_dispatch_entry_assaying);
		setSupportActionBar(mToolBar);
		// An unset language (-1) or English gives the English title. Any other language uses the
		// alternate title string.
		if (preferences.getLanguage() != -1) {
			if (preferences.getLanguage() == Constants.Language.KEY_ENGLISH) {
				mToolBar.setTitle(R.string.str_lot_assaying);
			} else {
				mToolBar.setTitle(getResources().getString(R.string.title_activity_assaying_parameters_mar));
			}
		} else {
			mToolBar.setTitle(R.string.str_lot_assaying);
		}
	}

	/**
	 * Blank remarks, including whitespace only, show a dialog and return false without checking
	 * parameters. Otherwise the result of isParamsValid is returned.
	 */
	private boolean isValid() {
		boolean status = false;
		String remarks = edtRemarks.getText().toString();
		if (remarks != null && TextUtils.isEmpty(remarks.trim())) {
			DialogUtils.getSimpleDialog(LotAssayingActivity.this, R.string.str_lot_entry_assaying, "Please enter remarks").show();
		}

		else if (isParamsValid()) {
			status = true;
			return status;
		}
		return status;
	}

}

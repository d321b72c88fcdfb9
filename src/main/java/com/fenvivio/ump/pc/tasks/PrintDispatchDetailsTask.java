/*
 * Prints a dispatch receipt on an Epson printer from a background thread while a blocking progress
 * dialog is shown. The constructor stores the dispatch, the copy count and the callback.
 * onPreExecute shows the dialog. doInBackground picks label strings for the saved language, opens
 * the printer held on the application object, and builds and sends one page per copy.
 * onPostExecute hands the Boolean outcome to the callback and closes the dialog.
 * setLanguageForPrint fills the label fields that the page loop reads, so it must run first; paper
 * callbacks are attached before printing and cleared in the finally block.
 */
package com.fenvivio.ump.pc.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.PaperEndEventListener;
import com.epson.eposprint.PaperNearEndEventListener;
import com.epson.eposprint.Print;
import com.epson.epsonio.EpsonIo;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.listeners.RequestCallback;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelDispatchEntry;
import com.fenvivio.ump.pc.printer.PrinterInformation;
import com.fenvivio.ump.pc.utils.DialogUtils;
import com.fenvivio.ump.pc.utils.Constants;

public class PrintDispatchDetailsTask extends
		AsyncTask<PrinterInformation, Void, Boolean> {

	private final Context mContext;
	private final ModelDispatchEntry details;
	private EpsonIo epsonIo;
	private final AppPreferences preferences;
	private ProgressDialog progressDialog;
	private String dispatchTo, dispatchId, commodity, season, totalDispatchedQty,
			vehicleNum, noOfBags, netQty, grossQty, deliveryChallanNum, dispatchStatus;
	/**
	 * Number of pages to print; zero or a negative value skips the copy loop, so the task reports
	 * false.
	 */
	private int m_No_Copies = 0;
	private RequestCallback requestCallback;

	public PrintDispatchDetailsTask(Context context,
									ModelDispatchEntry details, int no_Of_Copies, RequestCallback requestCallback) {
		super();
		this.mContext = context;
		preferences = new AppPreferences(context);
		this.details = details;
		this.m_No_Copies = no_Of_Copies;
		this.requestCallback = requestCallback;
		// A null callback is replaced by one that does nothing, so onPostExecute can call
		// onComplete without a null check.
		if (this.requestCallback == null) {
			this.requestCallback = new RequestCallback() {
				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(int completed, int total) {

				}

				@Override
				public void onComplete(Object result) {

				}

				@Override
				public void onError(int errorCode, String message) {

				}

			};
		}
	}

	protected void onPreExecute() {

		super.onPreExecute();

		// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please wait while printing...");
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(PrinterInformation... printerInformations) {
		// Fills the label fields read by the copy loop below, so it has to run before any page is
		// built.
		setLanguageForPrint(preferences.getLanguage());
		// The printer object is created once and kept on the application object, so later tasks
		// reuse the same instance.
		if (UMPPCPaddyProApp.getPrinter() == null) {
			UMPPCPaddyProApp.setPrinter(new Print(mContext.getApplicationContext()));
		}
		// Paper warnings from the printer are shown as simple dialogs with the printer's message
		// text appended.
		UMPPCPaddyProApp.getPrinter().setPaperNearEndEventCallback(
				new PaperNearEndEventListener() {
					@Override
					public void onPaperNearEndEvent(String s) {
						DialogUtils.getSimpleDialog(mContext,
								R.string.app_name, "Message Near :" + s).show();
					}
				});
		UMPPCPaddyProApp.getPrinter().setPaperEndEventCallback(
				new PaperEndEventListener() {
					@Override
					public void onPaperEndEvent(String s) {
						DialogUtils.getSimpleDialog(mContext,
								R.string.app_name, "Message :" + s).show();
					}
				});
		boolean printed = false;
		try {
			if (epsonIo != null) {
				try {
					epsonIo.close();
				} catch (Exception e) {
					Logger.log(e);
				}
				epsonIo = null;
			}
			try {
				// Only the first PrinterInformation argument is read, and its discovery type is
				// converted by convDtoP before opening; an open failure is only logged and the
				// copy loop still runs.
				UMPPCPaddyProApp.getPrinter().openPrinter(
						convDtoP(printerInformations[0].getDeviceType()),
						printerInformations[0].getAddress());
			} catch (Exception e) {
				Logger.log(e);
			}
			// Each copy gets a fresh Builder holding the whole page, so a copy count of 3 sends
			// three separate jobs.
			for (int i = 0; i < m_No_Copies; i++) {
				Builder tempBuilder = null;

				try {
					tempBuilder = new Builder(
							printerInformations[0].getPrinterName(),
							Builder.MODEL_ANK);
				} catch (EposException e) {
					Logger.log(e);
				}
				// If the Builder constructor throws, tempBuilder stays null and this line throws;
				// the outer catch logs it and the task returns the current printed value.
				tempBuilder.addFeedLine(1);
				tempBuilder.addTextAlign(Builder.ALIGN_CENTER);
				StringBuilder textData = new StringBuilder();
				// The header starts at double width and double height before
				// commonTextDataForAllLanguages switches sizes.
				tempBuilder.addTextSize(2, 2);
				commonTextDataForAllLanguages(tempBuilder, textData);
				// Each body row is two spaces, the label, two spaces, a colon, two spaces, the
				// value and a newline; for label X and value 12 the row reads "  X  :  12"
				// followed by a newline.
				textData.append("  " + dispatchId + "  :  "
						+ details.getDispatchId() + "\n");
				textData.append("  " + dispatchTo + "  :  "
						+ details.getDestinationName() + "\n");
				// The release order row appears only when that number is non-empty, and its label
				// is fixed English text whatever language was chosen.
				if (!TextUtils.isEmpty(details.getRoNumber())) {
					textData.append("  Release Order Number" + "  :  "
							+ details.getRoNumber() + "\n");
				}
				textData.append("  " + commodity + "  :  " + details.getCommodity()
						+ "\n");
				textData.append("  " + season + "  :  " + details.getSeason()
						+ "\n");
				textData.append("  " + vehicleNum + "  :  "
						+ details.getVehicleNumber() + "\n");
				textData.append("  " + noOfBags + "  :  "
						+ details.getDispatchedNoOfBags() + "\n");
				// Net and gross quantities are printed with a Quintals unit suffix after the
				// value.
				textData.append("  " + netQty + "  :  " + details.getDispatchedQty()
						+ " (Quintals) "
						+ "\n");
				textData.append("  " + grossQty + "  :  " + details.getGrossQty()
						+ " (Quintals) "
						+ "\n");
				textData.append("  " + deliveryChallanNum + "   :  "
						+ details.getDelievryChallanNo() + "\n");
				textData.append("  " + dispatchStatus + "   :  "
						+ details.getStatus() + "\n");
				// The whole body goes to the builder as one text block, and the buffer is then
				// emptied.
				tempBuilder.addText(textData.toString());
				textData.delete(0, textData.length());
				// Three blank feed lines leave space after the last row before the page end.
				tempBuilder.addFeedLine(1);
				tempBuilder.addFeedLine(1);
				tempBuilder.addFeedLine(1);
				tempBuilder.addPageEnd();
				int[] status = new int[1];
				try {
					// sendData waits up to 5000 ms for each copy and writes the printer status
					// into the one-element array.
					UMPPCPaddyProApp.getPrinter().sendData(tempBuilder, 5000, status);
					Log.v("Status", "" + status[0]);
					// printed becomes true after the first copy that sends without throwing; the
					// contents of status are only logged, never checked.
					printed = true;
				} catch (Exception e) {
					Logger.log(e);
					// A send failure ends the loop early and reports whether an earlier copy was
					// sent.
					return printed;
				}
			}
			return printed;
		} catch (Exception e) {
			Logger.log(e);
		} finally {
			// The finally block also runs on the early return inside the loop, so the printer is
			// closed and both paper callbacks are cleared after every attempt.
			try {
				UMPPCPaddyProApp.getPrinter().closePrinter();
			} catch (Exception e) {
				Logger.log(e);
			}
			UMPPCPaddyProApp.getPrinter().setPaperNearEndEventCallback(null);
			UMPPCPaddyProApp.getPrinter().setPaperEndEventCallback(null);
		}

		// Reached only after the outer catch has handled an exception, such as a null builder; the
		// value reflects copies sent before that exception.
		return printed;

	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The callback receives the Boolean before the dialog is dismissed.
		requestCallback.onComplete(result);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Maps a discovered device type (TCP, Bluetooth, USB) to the printer's device type.
	 */
	private int convDtoP(int discoveryType) {
		switch (discoveryType) {
			case 257:
				return 0;
			case 258:
				return 1;
			case 259:
				return 2;
		}
		// Any discovery type other than the three listed maps to -1, which is passed on to
		// openPrinter unchanged.
		return -1;
	}

	/**
	 * Expects textData to be empty on entry and leaves it empty. The society name prints at
	 * whatever size the caller set. The centre ID and the bracketed centre name then print at
	 * double width and single height. The builder is left at normal size and left alignment for
	 * the body rows.
	 */
	private void commonTextDataForAllLanguages(Builder tempBuilder,
											   StringBuilder textData) throws EposException {
		textData.append(preferences.getSocietyName() + "\n");
		tempBuilder.addText(textData.toString());
		textData.delete(0, textData.length());
		tempBuilder.addTextSize(2, 1);
		textData.append(preferences.getCenterID() + "\n");
		textData.append(" (" + preferences.getCenterName() + ")" + "\n");
		tempBuilder.addText(textData.toString());
		textData.delete(0, textData.length());
		tempBuilder.addTextSize(1, 1);
		tempBuilder.addTextAlign(Builder.ALIGN_LEFT);
	}

	/**
	 * Any language value other than KEY_MARATHI falls back to the English labels.
	 */
	private void setLanguageForPrint(int language) {
		if (language == Constants.Language.KEY_MARATHI) {
			dispatchTo = mContext.getResources().getString(
					R.string.str_dispatch_print_disptch_to_mar);
			dispatchId = mContext.getResources().getString(
					R.string.str_dispatch_print_disptch_Id_mar);
			commodity = mContext.getResources().getString(
					R.string.str_dispatch_print_commodity_mar);
			season = mContext.getResources().getString(
					R.string.str_dispatch_print_season_mar);
			totalDispatchedQty = mContext.getResources().getString(
					R.string.str_dispatch_print_total_dispatched_qty_mar);
			vehicleNum = mContext.getResources().getString(
					R.string.str_dispatch_print_vehicle_num_mar);
			noOfBags = mContext.getResources().getString(
					R.string.str_dispatch_print_no_of_bags_mar);
			netQty = mContext.getResources().getString(
					R.string.str_dispatch_print_net_qty_mar);
			grossQty = mContext.getResources().getString(
					R.string.str_dispatch_print_gross_qty_mar);
			deliveryChallanNum = mContext.getResources().getString(
					R.string.str_dispatch_print_delivery_chalan_num_mar);
			dispatchStatus = mContext.getResources().getString(
					R.string.str_dispatch_print_dispatch_status_mar);
		} else {
			dispatchTo = mContext.getResources().getString(
					R.string.str_dispatch_print_disptch_to_en);
			dispatchId = mContext.getResources().getString(
					R.string.str_dispatch_print_disptch_ID_en);
			commodity = mContext.getResources().getString(
					R.string.str_dis_entry_en_lbl_Commodity);
			season = mContext.getResources().getString(
					R.string.str_dispatch_print_season_en);
			totalDispatchedQty = mContext.getResources().getString(
					R.string.str_dispatch_print_total_dispatched_qty_en);
			vehicleNum = mContext.getResources().getString(
					R.string.str_dispatch_print_vehicle_num_en);
			noOfBags = mContext.getResources().getString(
					R.string.str_dispatch_print_no_of_bags_en);
			netQty = mContext.getResources().getString(
					R.string.str_dispatch_print_net_qty_en);
			grossQty = mContext.getResources().getString(
					R.string.str_dispatch_print_gross_qty_en);
			deliveryChallanNum = mContext.getResources().getString(
					R.string.str_dispatch_print_delivery_chalan_num_en);
			dispatchStatus = mContext.getResources().getString(
					R.string.str_dispatch_print_dispatch_status);
		}
	}
}

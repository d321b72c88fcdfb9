/*
 * Reads an Epson printer's details on a background thread while a non-cancelable progress dialog
 * is shown, then reports the outcome through PrinterInfoCallback on the UI thread. The constructor
 * picks the dialog text from the saved app language. doInBackground opens a ComEpsonIO connection
 * and keeps it in a field so onPostExecute can close it after the work ends. onPostExecute then
 * dismisses the dialog and passes the result code and the built PrinterInformation to the
 * callback; that object is null unless the read returned 0.
 */
package com.fenvivio.ump.pc.printer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.epson.epsonio.DeviceInfo;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.utils.Constants;

public class PrinterInfoAsyncTask extends AsyncTask<Void, Void, Integer> {

    public static final int REQUEST_PRINTER_INFO = 1;

    private PrinterInfoCallback mCallback;
    private DeviceInfo mDeviceInfo;
    private ProgressDialog progressDialog;
    private Context mContext;
    private String str_please_wait;

    private PrinterInformation mPrinterInfo = null;

    ComEpsonIO comEpsonIO = null;

    /**
     * Any failure while reading the language preference is ignored, which leaves the dialog
     * message unset.
     */
    public PrinterInfoAsyncTask(Context context, PrinterInfoCallback callback, DeviceInfo deviceInfo, boolean namesOnly) {
        mContext = context;
        mCallback = callback;
        mDeviceInfo = deviceInfo;
        try {
            setupDataLanguageSpecific(new AppPreferences(mContext).getLanguage());
        } catch (Exception e) {

        }
    }

    /**
     * -1 falls back to English; any other value that is neither English nor Marathi leaves
     * str_please_wait unchanged.
     */
    private void setupDataLanguageSpecific(int lang) {
        if (lang != -1) {
            if (lang == Constants.Language.KEY_ENGLISH) {
                str_please_wait = mContext.getResources().getString(R.string.str_please_wait_en);
            } else if (lang == Constants.Language.KEY_MARATHI) {
                str_please_wait = mContext.getResources().getString(R.string.str_please_wait_mar);
            }
        } else {
            str_please_wait = mContext.getResources().getString(R.string.str_please_wait_en);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(str_please_wait);
        progressDialog.show();
    }

    @Override
    public Integer doInBackground(Void... params) {
        return getPrinterInfo();
    }

    @Override
    public void onPostExecute(Integer result) {

        // comEpsonIO is null when no DeviceInfo was given, because then no connection was ever
        // opened.
        if (comEpsonIO != null) {
            comEpsonIO.closeConnection();
            comEpsonIO = null;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (mCallback != null) {
            mCallback.printerInfoCallback(REQUEST_PRINTER_INFO, result, mPrinterInfo);
        }
    }

    private int getPrinterInfo() {
        // Starts at 1 so that a missing DeviceInfo reports failure without contacting the printer.
        int ret = 1;

        // One-element array whose first slot is read back as the printer name after the call.
        String[] printerNames = {""};

        if (mDeviceInfo == null) {
            return ret;
        }

        mDeviceInfo.getDeviceType();

        comEpsonIO = new ComEpsonIO();
        ret = comEpsonIO.getPrinterInfo(
                mDeviceInfo,
                67,
                printerNames);

        // 0 means the printer info was read successfully
        if (ret == 0) {

            mPrinterInfo = new PrinterInformation();
            mPrinterInfo.setDeviceType(mDeviceInfo.getDeviceType());
            mPrinterInfo.setPrinterName(printerNames[0]);

            // The address depends on the device type: 257 uses the MAC address, 258 uses the
            // device name, and any other type gets an empty string.
            if (257 == mDeviceInfo.getDeviceType()) {
                mPrinterInfo.setAddress(mDeviceInfo.getMacAddress());
            } else if (258 == mDeviceInfo.getDeviceType()) {
                mPrinterInfo.setAddress(mDeviceInfo.getDeviceName());
            } else {
                mPrinterInfo.setAddress("");
            }
        }

        return ret;
    }
}

/*
 * Sets up the application process and holds state shared across the app in static fields.
 * attachBaseContext installs MultiDex first. onCreate then stores the application context, starts
 * ACRA crash reporting and loads an AWSConfiguration. Other code reads and writes the shared state
 * through static accessors: device identifiers cached on first lookup, the current printer and its
 * information, an SMS listener, and a status-to-number map. The printer, printer information and
 * SMS listener stay null until their setters are called, and the map stays empty until
 * prepareStatusMap runs.
 */
package com.fenvivio.ump.pc;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.epson.eposprint.Print;
import com.fenvivio.ump.pc.listeners.sms.OnSMSReceiveListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.printer.PrinterInformation;

import java.util.HashMap;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA reads this annotation during ACRA.init and, on a crash, reports by mail and shows a toast
 * using the given string resource.
 */
@ReportsCrashes(
		formKey = "",
		mailTo = "crash-reports@vendor.example",
		mode = ReportingInteractionMode.TOAST,
		resToastText = R.string.app_crash_toast_text)
public class UMPPCPaddyProApp extends Application {

	/**
	 * Stays empty until prepareStatusMap is called; lookups are exact and case-sensitive, so a key
	 * absent from the map returns null.
	 */
	public static HashMap<String, Integer> STATUS_MAP = new HashMap<>();

	private static Context sContext;
	private static String _imei,_androidId;
	private static Print mPrinter;
	private static PrinterInformation printerInformation;

	public static AWSConfiguration awsConfiguration;

	@Override
	public void onCreate() {
		super.onCreate();

		// getContext returns null if called before this line runs.
		sContext = getApplicationContext();

		ACRA.init(this);

		//Initialise AWS configurations
		awsConfiguration = new AWSConfiguration(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
		// before onCreate or anything else touches them.
		MultiDex.install(this);
	}

	public static String getAndroidId(Context context) {

		// The lookup runs only while the cached value is null or empty, so an empty result from
		// Settings is queried again on the next call.
		if (TextUtils.isEmpty(_androidId)) {
			_androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return _androidId;
	}


	public static String getIMEI(Context context) {
		// Below API 29 the device id is read once and cached; any exception is printed and _imei
		// keeps its earlier value, so null can be returned. From API 29 on, _imei is overwritten
		// with a single space on every call, so callers get a blank, non-null string.
		if(Build.VERSION.SDK_INT<29) {
			if (TextUtils.isEmpty(_imei)) {
				TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				try {
					_imei = telephonyManager.getDeviceId();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				Logger.log("************ CURRENT VERSION IS ************ " + Build.VERSION.SDK_INT);
			}
		}else {
			// As we cant access any of phone related properties DO NOTHING and set the ime to " "
			_imei = " ";
			Logger.log("************ CURRENT VERSION IS ************" + Build.VERSION.SDK_INT);
		}
		return _imei;
	}

	private static OnSMSReceiveListener onSMSReceiveListener;

	public static OnSMSReceiveListener getOnSMSReceiveListener() {
		return onSMSReceiveListener;
	}

	public static void setOnSMSReceiveListener(OnSMSReceiveListener onSMSReceiveListener) {
		UMPPCPaddyProApp.onSMSReceiveListener = onSMSReceiveListener;
	}

	/**
	 * Each status is stored under upper-case, lower-case and capitalised keys because lookup is
	 * exact. For example, "PENDING", "pending" and "Pending" all give 2. "ASSAYING PENDING" has
	 * only its upper-case form, so get("Assaying Pending") returns null. Repeated calls overwrite
	 * the same keys with the same values.
	 */
	public static void prepareStatusMap(){
		STATUS_MAP.put("SAVED",0);
		STATUS_MAP.put("ASSAYING PENDING",1);
		STATUS_MAP.put("PENDING",2);
		STATUS_MAP.put("SUBMITTED",2);
		STATUS_MAP.put("COMPLETED",3);
		STATUS_MAP.put("CONFIRMED",2);
		STATUS_MAP.put("REJECTED",2);
		STATUS_MAP.put("APPROVED",2);
		STATUS_MAP.put("A",2);
		STATUS_MAP.put("R",2);
		STATUS_MAP.put("INCOMPLETED",1);
		STATUS_MAP.put("DISPATCHED",1);
		STATUS_MAP.put("ACKNOWLEDGED",1);
		STATUS_MAP.put("ISSUED",2);

		STATUS_MAP.put("saved",0);
		STATUS_MAP.put("pending",2);
		STATUS_MAP.put("submitted",2);
		STATUS_MAP.put("completed",3);
		STATUS_MAP.put("confirmed",2);
		STATUS_MAP.put("rejected",2);
		STATUS_MAP.put("approved",2);
		STATUS_MAP.put("a",2);
		STATUS_MAP.put("r",2);
		STATUS_MAP.put("incompleted",1);
		STATUS_MAP.put("dispatched",1);
		STATUS_MAP.put("acknowledged",1);
		STATUS_MAP.put("issued",2);

		STATUS_MAP.put("Saved",0);
		STATUS_MAP.put("Pending",2);
		STATUS_MAP.put("Submitted",2);
		STATUS_MAP.put("Completed",3);
		STATUS_MAP.put("Confirmed",2);
		STATUS_MAP.put("Rejected",2);
		STATUS_MAP.put("Approved",2);
		STATUS_MAP.put("Incompleted",1);
		STATUS_MAP.put("Dispatched",1);
		STATUS_MAP.put("Acknowledged",1);
		STATUS_MAP.put("Issued",2);
	}

	/**
	 * Stores one Print instance shared by the whole process; getPrinter returns null until this is
	 * called.
	 */
	public static void setPrinter(Print printer){
		UMPPCPaddyProApp.mPrinter=printer;
	}

	public static Print getPrinter(){
		return mPrinter;
	}

	public static PrinterInformation getPrinterInformation() {
		return printerInformation;
	}

	public static void setPrinterInformation(PrinterInformation printerInformation) {
		UMPPCPaddyProApp.printerInformation = printerInformation;
	}


	public static Context getContext() {
		return sContext;
	}

}

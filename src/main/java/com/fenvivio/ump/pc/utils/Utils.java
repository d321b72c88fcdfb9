/*
 * Static helpers with no instance state apart from one lazily filled list of error ids. They
 * convert dates between a day-first display pattern and a year-first SQLite pattern, map status
 * codes and flag strings, build ids and image file names, and pick a storage bucket name from date
 * windows held in preferences. They also scale and GPS-tag images and assemble a truck-sheet bill
 * model from database rows before handing it to PDF generation. The file names built here are read
 * back by the getNext… counter methods, which split on underscores and take a fixed token
 * position, so the two sides must keep the same token order. Several methods cast the given
 * Context to AppCompatActivity and need an activity of that type.
 */
package com.fenvivio.ump.pc.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.activities.LoginActivity;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseOpenHelper;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.manager.file.FileManager;
import com.fenvivio.ump.pc.manager.network.utils.NetworkUtils;
import com.fenvivio.ump.pc.models.ModelCommodityParamRule;
import com.fenvivio.ump.pc.models.ModelDispatchEnrtyBill;
import com.fenvivio.ump.pc.models.ModelDispatchEntry;
import com.fenvivio.ump.pc.models.ModelDispatchLot;
import com.fenvivio.ump.pc.models.ModelDuplicateLot;
import com.fenvivio.ump.pc.models.ModelLandDetails;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchEntry;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchSummary;
import com.fenvivio.ump.pc.models.ModelMillWarehouseCode;
import com.fenvivio.ump.pc.models.ModelViewDispatchSummary;
import com.fenvivio.ump.pc.security.AsignImpl;

import example.neml.com.errorloggingmanager.ErrorReportHandler;
import example.neml.com.errorloggingmanager.models.AppInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utility class for common operations
 */

public class Utils {

    /**
     * Day-first pattern with a 24-hour clock, used by getDate, toDate and the display side of the
     * two converters below.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
    /**
     * Year-first pattern used for values stored in SQLite; the same literal pattern is also
     * repeated inline by the sort comparators and the bucket lookup.
     */
    private static final String SQLITE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Matches the whole string against five uppercase letters, four digits and one uppercase
     * letter, so "ABCDE1234F" passes while lowercase letters or extra characters fail. The pattern
     * is compiled on each call, and a null argument throws from matcher.
     */
    public static boolean isValidPan(String panCard) {
        Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        return pattern.matcher(panCard).matches();
    }

    /**
     * Returns the position of the first case-insensitive match, or 0 when the key is empty or not
     * found. A caller cannot tell "not found" from a real match at position 0, so the first item
     * works as the default selection.
     */
    public static int getIndex(String strings, String items[]){
        if(TextUtils.isEmpty(strings)){
            return 0;
        }else{
            int index=0;
            for(int i=0;i<items.length; i++){
                if(items[i].equalsIgnoreCase(strings)){
                    index=i;
                    break;
                }
            }
            return index;
        }
    }
    /**
     * Same lookup as the array overload, over a list; an empty or unmatched key also gives 0.
     */
    public static int getIndex(String strings, ArrayList<String> itemsList){
        if(TextUtils.isEmpty(strings)){
            return 0;
        }else{
            int index=0;
            for(int i=0;i<itemsList.size(); i++){
                if(itemsList.get(i).equalsIgnoreCase(strings)){
                    index=i;
                    break;
                }
            }
            return index;
        }
    }

    /**
     * Returns the first entry whose warehouse name or mill name contains the key as a substring
     * (case-sensitive), or 0 when the key is empty or nothing matches.
     */
    public static int getIndexContains(String strings, ArrayList<ModelMillWarehouseCode> itemsList){
        if(TextUtils.isEmpty(strings)){
            return 0;
        }else{
            int index=0;
            for(int i=0;i<itemsList.size(); i++){
                // && binds tighter than ||, so each null check guards only its own contains call
                // and either name alone can produce the match.
                if(itemsList.get(i).getWarehouseName()!=null && itemsList.get(i).getWarehouseName().contains(strings)
                        || itemsList.get(i).getMillName()!=null &&itemsList.get(i).getMillName().contains(strings)){
                    index=i;
                    break;
                }
            }
            return index;
        }
    }

    /**
     * Method to obtain current date in default date format
     *
     * @return
     */
    public static String getDate() {
        Calendar cal = Calendar.getInstance();
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        return sdf.format(cal.getTime());
    }

    /**
     * Method to convert date from String -> Date
     *
     * @param date in String format
     * @return formatted Date object
     * @throws ParseException
     */
    public static Date toDate(String date) throws ParseException {
        // SimpleDateFormat is lenient by default and parse(String) reads from the start of the
        // text, so out-of-range fields roll over and trailing text is ignored; unparseable leading
        // text throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        return sdf.parse(date);
    }

    /**
     * Method to convert date from String -> Date
     *
     * @param date in String format
     * @return formatted Date object
     * @throws ParseException
     */

    public static Date toSQLiteDate(String date) throws ParseException {
        // Parses the year-first SQLite pattern, not the day-first display pattern used by toDate.
        SimpleDateFormat sdf = new SimpleDateFormat(SQLITE_DATE_FORMAT);
        return sdf.parse(date);
    }

    /**
     * True only when an active network exists and reports itself connected; a null active network,
     * as in airplane mode, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Converts display text to SQLite text by parsing with the day-first pattern and formatting
     * with the year-first one, keeping the time of day.
     */
    public static String getSQLiteDate(String date) throws ParseException {
        Date dt = new SimpleDateFormat(DATE_FORMAT).parse(date);
        return new SimpleDateFormat(SQLITE_DATE_FORMAT).format(dt);
    }

    /**
     * Inverse of getSQLiteDate: parses the year-first SQLite text and writes it in the day-first
     * display pattern.
     */
    public static String getSyncDate(String date) throws ParseException {
        Date dt = new SimpleDateFormat(SQLITE_DATE_FORMAT).parse(date);
        return new SimpleDateFormat(DATE_FORMAT).format(dt);
    }


    /**
     * Id is a fixed prefix, the stored instance id and the current epoch milliseconds concatenated
     * with no separator; two calls within the same millisecond on one device give the same id.
     */
    public static String generateDispatchId(Context context){
        return "RDA"+  new AppPreferences(context).getInstanceID() + System.currentTimeMillis();
    }
    /**
     * Same construction as generateDispatchId with a different prefix, so ids from the two
     * generators can be told apart by their first characters.
     */
    public static String generateLotwiseDispatchId(Context context){
        return "LRDA"+  new AppPreferences(context).getInstanceID() + System.currentTimeMillis();
    }
    /**
     * Same construction again with its own prefix for request ids.
     */
    public static String generateRequestId(Context context){
        return "RRA"+  new AppPreferences(context).getInstanceID() + System.currentTimeMillis();
    }
    /**
     * Input in day/month/year form yields the year of that date; the result is only the current
     * calendar year minus that year, so month and day do not matter.
     */
    public static int calculateAge(String inputDate){
        int age=0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat outdParser = new SimpleDateFormat("yyyy");
            Date d = simpleDateFormat.parse(inputDate);
            String formatedDate=outdParser.format(d);
            int year = Integer.parseInt(formatedDate);
            age= calculateAge(year);
        }catch (Exception e){
            // When the text is not a slash-separated date it is read as a bare year; text that is
            // neither throws NumberFormatException out of this method.
            age=calculateAge(Integer.parseInt(inputDate));
        }
        return age;
    }
    /**
     * Plain difference of calendar years, so a year later than the current one gives a negative
     * value.
     */
    private static int calculateAge(int year) {
        return Calendar.getInstance().get(Calendar.YEAR) - year;
    }
    /**
     * Reads versionName of this package from PackageManager.
     */
    public static String getAppVersion(Context context){
        PackageManager manager = context.getPackageManager();
        PackageInfo info=null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Logger.log(nameNotFoundException);
        }
        return info.versionName;
    }
    /**
     * Reports free space on the data partition as block size times available blocks, formatted as
     * short human-readable text by Formatter.
     */
    public static String getDeviceFreeSpace(Context context){
        File file = Environment.getDataDirectory();
        StatFs statFs = new StatFs(file.getPath());
        int  sizeToOccupy       = statFs.getBlockSize();
        int spaceAvailable      = statFs.getAvailableBlocks();
        System.out.println("statFs:="+statFs);
        System.out.println("SPACE AVAILABEL :="+spaceAvailable);
        System.out.println("SIZE OCCUPY:="+sizeToOccupy);
        System.out.println("FREE SPACE:="+ Formatter.formatFileSize(context, (long) sizeToOccupy * spaceAvailable));
        System.out.println("FREE SPACE IN BYTES:"+spaceAvailable +1.067008E6f);
        // The cast to long happens before the multiply, so large partitions do not overflow int;
        // 4096-byte blocks times 1,000,000 blocks is 4,096,000,000, above the int range.
        return Formatter.formatShortFileSize(context, (long) sizeToOccupy * spaceAvailable);
    }

    /**
     * Returns the first-install time of this package, falling back to the current time when the
     * package lookup or parse fails.
     */
    public static long getAppInstalledDate(Context context){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        long end_date = System.currentTimeMillis();
        try {
            end_date = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            String apkCreatedDateStr = simpleDateFormat.format(new Date(end_date));
            // parse(String) stops after the pattern and ignores the appended text, so the round
            // trip only drops the milliseconds from the install time.
            Date date = simpleDateFormat.parse(apkCreatedDateStr + " T00:00:00");

            end_date = date.getTime();
        } catch (Exception exception) {
            Logger.log(exception);
        }
        return end_date;
    }
    /**
     * Maps one-letter codes and long names, case-insensitively, to upper-case display statuses,
     * e.g. "p" and "pending" both give "PENDING", while "S" becomes "SAVED". Unmatched input comes
     * back unchanged in its original case, and a null status throws.
     */
    public static String getLotConvertedStatus(String lotStatus) {
        if (lotStatus.equalsIgnoreCase("SUBMITED")) {
            return "Submit";
        } else if (lotStatus.equalsIgnoreCase("P") || lotStatus.equalsIgnoreCase("PENDING")) {
            return "PENDING";
        } else if (lotStatus.equalsIgnoreCase("C") || lotStatus.equalsIgnoreCase("COMPLETED")) {
            return "COMPLETED";
        } else if (lotStatus.equalsIgnoreCase("A") || lotStatus.equalsIgnoreCase("APPROVED")) {
            return "APPROVED";
        }else if (lotStatus.equalsIgnoreCase("S")) {
            return "SAVED";
        }else if (lotStatus.equalsIgnoreCase("R") || lotStatus.equalsIgnoreCase("REJECTED")) {
            return "REJECTED";
        }else if (lotStatus.equalsIgnoreCase("SAVED")) {
            return "SAVED";
        }else if (lotStatus.equalsIgnoreCase("SAV")) {
            return "SAV";
        }else if (lotStatus.equalsIgnoreCase("PRINTED")) {
            return "PRINTED";
        }else if (lotStatus.equalsIgnoreCase("ASSAYING PENDING")) {
            return "ASSAYING PENDING";
        }else if (lotStatus.equalsIgnoreCase("QUANTITY EXCEEDS")) {
            return "QUANTITY EXCEEDS";
        }else if (lotStatus.equalsIgnoreCase("PRE REJECTED")) {
            return "PRE REJECTED";
        }else if (lotStatus.equalsIgnoreCase("CANCELLED")) {
            return "CANCELLED";
        }
        else {
            return lotStatus;
        }

    }
    /**
     * True only for "APPROVED" in any letter case; a null argument throws.
     */
    public static boolean convertROStatus(String roStatus) {
        return roStatus.equalsIgnoreCase("APPROVED");
    }

    /**
     * Compares the rank of two statuses through STATUS_MAP. A null or empty current status counts
     * as lower, so the priority status wins; a null priority with a non-null current loses.
     */
    public static boolean isSMSStatusPriorityHigh(String priorityStatus, String currentStatus) {
        boolean isHigh = false;

        try {
            if (priorityStatus != null && currentStatus != null) {
                // A status missing from STATUS_MAP makes get return null, and unboxing it throws;
                // the catch below logs it and the method returns false.
                if (!TextUtils.isEmpty(currentStatus))
                    isHigh = UMPPCPaddyProApp.STATUS_MAP.get(priorityStatus) > UMPPCPaddyProApp.STATUS_MAP.get(currentStatus);
                else
                    isHigh = true;
            } else if (currentStatus != null) {
                isHigh = false;
            } else {
                isHigh = true;
            }
        } catch (Exception exception) {
            Logger.log(exception);
        }

        return isHigh;
    }

    /**
     * Null, empty and the false-style flags give false; the true-style flags give true, compared
     * case-insensitively, so "yes" and "1" are true. Any other text also gives false.
     */
    public static boolean convStringToBoolean(String flag) {
        if (TextUtils.isEmpty(flag)
                || BOOLEAN_FLAGS.FLAG_F.equalsIgnoreCase(flag)
                || BOOLEAN_FLAGS.FLAG_FALSE.equalsIgnoreCase(flag)
                || BOOLEAN_FLAGS.FLAG_N.equalsIgnoreCase(flag)
                || BOOLEAN_FLAGS.FLAG_NO.equalsIgnoreCase(flag)
                || BOOLEAN_FLAGS.FLAG_0.equalsIgnoreCase(flag)) {
            return false;
        } else {
            if (BOOLEAN_FLAGS.FLAG_T.equalsIgnoreCase(flag)
                    || BOOLEAN_FLAGS.FLAG_TRUE.equalsIgnoreCase(flag)
                    || BOOLEAN_FLAGS.FLAG_Y.equalsIgnoreCase(flag)
                    || BOOLEAN_FLAGS.FLAG_YES.equalsIgnoreCase(flag)
                    || BOOLEAN_FLAGS.FLAG_1.equalsIgnoreCase(flag)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Always returns a string of twelve 'X' characters.
     */
    public static String getMaskedAadharNumber() {
        char[] arr = new char[12];

        for (int i = 0; i < arr.length; i++) {
            if (i < arr.length)
                arr[i] = 'X';
        }

        return new String(arr);
    }

    /**
     * DONT_KILL_APP lets the running process keep going while the component state is changed.
     */
    private static void enableComponent(Context context, ComponentName componentName) {
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Same call as enableComponent with the disabled state.
     */
    private static void disableComponent(Context context, ComponentName componentName) {
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }


    /**
     * Recognised spellings for convStringToBoolean, grouped as false/true pairs by style.
     */
    private interface BOOLEAN_FLAGS {
        String FLAG_0 = "0";
        String FLAG_1 = "1";
        String FLAG_N = "N";
        String FLAG_Y = "Y";

        String FLAG_F = "F";
        String FLAG_T = "T";

        String FLAG_NO = "NO";
        String FLAG_YES = "YES";

        String FLAG_FALSE = "FALSE";
        String FLAG_TRUE = "TRUE";
    }

    /**
     * Sorts the caller's list in place, oldest date first. Each comparison reparses both dates,
     * and an unparseable date ends the sort with IllegalArgumentException.
     */
    public static void getSortedDates(final ArrayList<ModelViewDispatchSummary> objectsList) {
         Collections.sort(objectsList, new Comparator<ModelViewDispatchSummary>() {
            @Override
            public int compare(ModelViewDispatchSummary o1, ModelViewDispatchSummary o2) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // Dates must follow the year-first SQLite pattern.
                    return format.parse(o1.getDate()).compareTo(format.parse(o2.getDate()));
                } catch (ParseException e) {
                   throw new IllegalArgumentException(e);
                }
            }
        });
    }


    /**
     * Scans the launcher activities of installed apps for a package name containing a fixed
     * substring; any exception during the query is reported as not installed.
     */
    public static boolean isPackageInstalled(Context context) {
        boolean found = false;
        try {

            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            for (ResolveInfo ri : pkgAppsList) {
                if (ri.activityInfo.packageName.contains("com.teamviewer.quicksupport")) {

                    found = true;
                    break;
                }

            }
        }
        catch (Exception e) {
            found = false;
        }

        return found;
    }
    /**
     * Same launcher scan as isPackageInstalled, returning the full matching package name, or null
     * when none matches or the query throws.
     */
    public static String getPackageInstalledName(Context context) {
        String packageName=null;
        try {

            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            for (ResolveInfo ri : pkgAppsList) {
                if (ri.activityInfo.packageName.contains("com.teamviewer.quicksupport")) {
                    packageName=ri.activityInfo.packageName;
                    break;
                }

            }
        }
        catch (Exception e) {

        }

        return packageName;
    }
    /**
     * Same launcher scan again, loading the icon of the first matching activity; null when nothing
     * matches or the query throws.
     */
    public static Drawable getPackageIcon(Context context)
    {
        Drawable icon = null;
        try
        {
            PackageManager pm = context.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
            for (ResolveInfo ri : pkgAppsList) {
                if (ri.activityInfo.packageName.contains("com.teamviewer.quicksupport")) {
                    icon = ri.activityInfo.loadIcon(pm);
                    break;
                }
            }
        }
        catch (Exception e) {

        }
        return icon;
    }

    /**
     * Appends one line to a per-day log file, inside a Logs folder whose path is also saved to
     * preferences. Nothing is written unless external storage is mounted, and every failure is
     * swallowed.
     */
    public static void fileReadWrite(String logs){
        logs = logs + "\n";
        AppPreferences appPreferences = new AppPreferences(UMPPCPaddyProApp.getContext());
        try{
            Date dt = new Date();
            String newDt = new SimpleDateFormat("dd-MM-yyyy").format(dt);
            // Folder and file names take the day-first date, so each day's lines go to their own
            // folder and file.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                File sdCard =new File(FileManager.getPathBasedOnAndroidVersion());
                if(!sdCard.exists()){
                    // mkdir creates only the last path level, which is why each parent directory
                    // is created in the step before its child.
                    sdCard.mkdir();
                }
                File dir = new File(sdCard.getAbsolutePath() +File.separator+"Logs");
                // The Logs folder path is stored on every call, before the folder itself is
                // checked or created.
                appPreferences.setErrorLogFilePath(dir.toString());
                if(!dir.exists()){
                    dir.mkdir();
                }
                File dataDir = new File(dir.getAbsolutePath() +File.separator+newDt);
                if(!dataDir.exists()){
                    dataDir.mkdir();
                }
                // Opened in append mode, so earlier lines of the same day are kept.
                FileOutputStream fos = new FileOutputStream(dataDir+File.separator+"e-SamridhiCenter_"+ newDt +"_logs.txt",true);


                fos.write(logs.getBytes());
                fos.flush();
                fos.close();
            }

        }
        catch (Exception e){
        }

    }

    /**
     * Logs the key, runtime class name and value of every non-null extra in the intent; a null
     * intent or missing extras log nothing.
     */
    public static void parseBundle(Context context,Intent intent) {
        try {
            if(intent!=null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        if (extras.get(key) != null)
                            Logger.log("Key : "+key+", ClassName : "+extras.get(key).getClass().getName()+", Value : "+extras.get(key).toString());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.log(ex);
        }
    }

    /**
     * Rewrites each current separator constant to its older counterpart, one replacement after
     * another. replaceAll treats each separator as a regular expression and each replacement as a
     * replacement string where '$' and '\' have meaning, and a later step sees the output of the
     * earlier ones.
     */
    public static String encodePackets(String packet) {
        return packet
                .replaceAll(Constants.TcpHandler.MAIN_PACKET_SEPARATOR,Constants.TcpHandler.MAIN_PACKET_SEPARATOR_OLD)
                .replaceAll(Constants.TcpHandler.MAIN_VALUE_SEPARATOR,Constants.TcpHandler.MAIN_VALUE_SEPARATOR_OLD)
                .replaceAll(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR, "`")
                .replaceAll(Constants.TcpHandler.MAIN_PACKET_END,Constants.TcpHandler.MAIN_PACKET_END_OLD)
                .replaceAll(Constants.TcpHandler.MAIN_PACKET_END_END,Constants.TcpHandler.MAIN_PACKET_END_END_OLD)
                .replaceAll(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR,Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR_OLD)
                .replaceAll(Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS,Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR_SMS_OLD);
    }

    /**
     * Sums the entries and rounds to 3 decimal places through DecimalFormat. For example, "1.2345"
     * and "2" give 3.234 (HALF_EVEN). An empty list gives 0. A non-numeric entry throws
     * NumberFormatException. The format uses a fixed "." decimal separator before the result is
     * parsed back.
     */
    public static double getUomTotal(ArrayList<String> values) {

        // An empty list skips the loop and leaves the sum at 0; a null entry throws
        // NullPointerException from parseDouble.
        double sum = 0;
        for (int i = 0; i < values.size(); i++) {
            double num = Double.parseDouble(values.get(i));
            sum = sum + num;
        }

        // A fixed "." decimal separator keeps the formatted text parseable as a double under every
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat("##.000", DecimalFormatSymbols.getInstance(Locale.US));
        // The pattern has no required integer digit, so a sum of 0.5 formats as ".500" and 0 as
        // ".000"; parseDouble accepts both and returns 0.5 and 0.0.
        String result = decimalFormat.format(sum);
        return Double.parseDouble(result);
    }
    /**
     * Maps a parameter type name, case-insensitively, to a widget type and a validation rule.
     * Empty input and any unknown name fall through to the free-text discrete default at the end.
     */
    public static ModelCommodityParamRule getCommodityUIType(String commodityParamType) {
        if (!TextUtils.isEmpty(commodityParamType)) {
            if (commodityParamType.equalsIgnoreCase("DISCRETE")
                    || commodityParamType.equalsIgnoreCase("CAP") || commodityParamType.equalsIgnoreCase("FLOOR")) {
                // CAP and FLOOR share the bound-check rule; DISCRETE is the only name that reaches
                // the return just below.
                if (commodityParamType.equalsIgnoreCase("CAP") || commodityParamType.equalsIgnoreCase("FLOOR"))
                    return new ModelCommodityParamRule(Constants.COMMODITY_PARAM_UI_TYPES.EDIT_TEXT, Constants.COMMODITY_PARAM_UI_TYPE_RULES.CAP_FLOOR);
                return new ModelCommodityParamRule(Constants.COMMODITY_PARAM_UI_TYPES.EDIT_TEXT, Constants.COMMODITY_PARAM_UI_TYPE_RULES.DISCRETE);
            }
            else if (commodityParamType.equalsIgnoreCase("CAPDATE")
                    || commodityParamType.equalsIgnoreCase("FLOORDATE"))
                return new ModelCommodityParamRule(Constants.COMMODITY_PARAM_UI_TYPES.DATE_PICKER, Constants.COMMODITY_PARAM_UI_TYPE_RULES.DATE);
            else if (commodityParamType.equalsIgnoreCase("SIMPLELIST")
                    || commodityParamType.equalsIgnoreCase("RANKEDLIST")
                    || commodityParamType.equalsIgnoreCase("LOCATIONBASEDLIST")
                    || commodityParamType.equalsIgnoreCase("MODEBASEDLIST")
                    || commodityParamType.equalsIgnoreCase("LOCATIONRANKEDLIST")
                    || commodityParamType.equalsIgnoreCase("MODERANKEDLIST"))
                return new ModelCommodityParamRule(Constants.COMMODITY_PARAM_UI_TYPES.SPINNER, Constants.COMMODITY_PARAM_UI_TYPE_RULES.DROPDOWN);


        }
        // Default for empty or unrecognised types; it matches the DISCRETE result above.
        return new ModelCommodityParamRule(Constants.COMMODITY_PARAM_UI_TYPES.EDIT_TEXT, Constants.COMMODITY_PARAM_UI_TYPE_RULES.DISCRETE);
    }

    /**
     * Computes the physical screen diagonal in inches and treats 6.5 or more as a tablet. The
     * context is cast to AppCompatActivity, so any other context type throws ClassCastException.
     */
    public static boolean isDeviceIsTablet(Context context) {
        boolean isTablet = false;
        DisplayMetrics dm = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // int divided by the float dpi gives float inches per side; e.g. 1080 px at 400 dpi is 2.7
        // and 1920 px at 400 dpi is 4.8, and sqrt(7.29 + 23.04) ≈ 5.51, so that screen is not a
        // tablet.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y); // Screen size
        isTablet = (screenInches >= 6.5);
        return isTablet;
    }
    /**
     * Sorts in place by modified date, oldest first, with the same parse-per-comparison rule and
     * IllegalArgumentException on bad dates as getSortedDates.
     */
    public static void getSortedDatesForDuplicateLots(final ArrayList<ModelDuplicateLot> objectsList) {
        Collections.sort(objectsList, new Comparator<ModelDuplicateLot>() {
            @Override
            public int compare(ModelDuplicateLot o1, ModelDuplicateLot o2) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    return format.parse(o1.getModifiedDate()).compareTo(format.parse(o2.getModifiedDate()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }

    /**
     * Builds a fixed multi-line text with a header and ten numbered lines, each followed by a
     * newline, including the last.
     */
    public static String generateFeatureMessage(){

        String headerMessage="Features implemented in this version:";
        String numbermsg="1. Farmer Basic details, Bank details and Land details Registration.";
        String numbermsg2="2. Fetch Farmers on basis of ID Proof Type/Number and Registration ID";
        String numbermsg3="3. Modification of Farmer Basic details, Bank details and Land Details";
        String numbermsg4="4. Lot Collection & Duplicate Lots";
        String numbermsg5="5. Lot Rejection";
        String numbermsg6="6. View Inventory";
        String numbermsg7="7. Dispatch Entry";
        String numbermsg8="8. View RO & Dispatch Against RO";
        String numbermsg9="9. YieldLimit Added in LandDetails";
        String numbermsg10="10. Cast Category Added";
        return headerMessage+'\n'+numbermsg+'\n'+numbermsg2+'\n'+numbermsg3+"\n"+numbermsg4+"\n"+numbermsg5+"\n"+numbermsg6+"\n"+numbermsg7+"\n"+numbermsg8+"\n"+numbermsg9+"\n"+numbermsg10+"\n";

    }

    /**
     * Shared across all calls. Membership is checked with contains, so neither the order of the
     * entries nor an entry added twice changes any result.
     */
    private static final ArrayList<Integer> COMMONERRLIST = new ArrayList<>();
    // Common error ids, filled on first use
    public static boolean isErrorTC(int errId) {
        if(COMMONERRLIST.isEmpty()) {
            COMMONERRLIST.add(Constants.ErrorCode.USER_NOT_LOGGED_IN);
            COMMONERRLIST.add(Constants.ErrorCode.INVALID_VERSION);
            COMMONERRLIST.add(912);
            COMMONERRLIST.add(917);
            COMMONERRLIST.add(954);
            COMMONERRLIST.add(955);
            COMMONERRLIST.add(911);
            COMMONERRLIST.add(1002);
            COMMONERRLIST.add(892);
            COMMONERRLIST.add(892);
            COMMONERRLIST.add(1105);
            COMMONERRLIST.add(1103);
        }
        // Once filled the list is never empty, so after the first call this always answers by
        // membership.
        if(!COMMONERRLIST.isEmpty()) return COMMONERRLIST.contains(errId); else return false;
    }

    public static String getScheme(String url) {
        if (TextUtils.isEmpty(url)) return null;
        return url.substring(0, url.indexOf(":"));
    }

    /**
     * Delegates hashing to a new AsignImpl on each call; the context is not passed to it.
     */
    public static String getHashedText(Context context,String text){
        return new AsignImpl().getHash(text);
    }
    /**
     * Delegates encryption to a new AsignImpl, which does receive the context.
     */
    public static String getEncryptedText(Context context,String text){
        return new AsignImpl().getEncrypt(text,context);
    }

    /**
     * Reads the whole image file, scales it so that its width is 728 (landscape) or its height is
     * 1024 (portrait), and writes it back as a JPEG at quality 100 over the same file. A
     * read failure leaves an empty array, and decoding that gives a null bitmap.
     */
    public static void scaleBitmap(File imageFile) {
        byte[] imagedata=new byte[0];
        try {

            // The file length is cast to int to size the buffer, and a single read call is used to
            // fill it.
            int size = (int) imageFile.length();
            imagedata = new byte[size];
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imageFile));
            buf.read(imagedata, 0, imagedata.length);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();;
        }
       // getResizedBitmap takes height before width, so 1024 is the portrait target height and 728
       // the landscape target width.
       Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length), 1024, 728);
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, blob);

        try {
            // Overwrites the source file in place with the re-encoded JPEG bytes.
            FileOutputStream fos = new FileOutputStream(imageFile);
            fos.write(blob.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {

            e.printStackTrace();;
        }
    }

    /**
     * Fits the long side to its target and scales the other side by the same ratio, then recycles
     * the input bitmap, so callers must not use bm after this returns.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Logger.log("Width and height are " + width + "--"+ height);

        // Landscape example: 2000×1500 gives ratio 2000/728 ≈ 2.747 and height 1500/2.747 → 546,
        // so the result is 728×546. Portrait 1500×2000 gives ratio 2000/1024 = 1.953125 and width
        // 768, so the result is 768×1024.
        if(width > height){
            // landscape
            float ratio = (float)width / newWidth;
            newHeight = (int)(height / ratio);
        }
        else if(height > width){
            // portrait
            float ratio = (float)height / newHeight;
            newWidth = (int)(width / ratio);
        }
        Logger.log("after scaling Width and height are " + newWidth + "--"+ newHeight);

        // A square image matches neither branch and is scaled to exactly newWidth × newHeight.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap( bm, newWidth, newHeight, true );
        bm.recycle();
        return scaledBitmap;
    }

    /**
     * Writes the last known latitude and longitude into the image's EXIF GPS tags as whole
     * degrees, minutes and seconds. The sign is carried only by the N/S and E/W reference tags,
     * and any failure is logged without rethrowing.
     */
    public static void addLocationProperties(File saveFile, Location lastLocation) {
        ExifInterface exif;
        try {
            exif = new ExifInterface(saveFile.getAbsolutePath());

            double lat = lastLocation.getLatitude();
            double lon = lastLocation.getLongitude();

            // Location.convert with FORMAT_SECONDS gives "deg:min:sec.fraction"; the absolute
            // value keeps the minus sign out of the text because the reference tag records
            // direction.
            String[] latArr = Location.convert(Math.abs(lat), Location.FORMAT_SECONDS).split(":");
            String[] latSecondsArr = latArr[2].split("\\.");

            // Drops the fractional seconds; e.g. 12.5125 becomes "12:30:45.00000", then "45", and
            // the tag below becomes "12/1,30/1,45/1".
            latArr[2] = latSecondsArr.length == 0 ? latArr[2] : latSecondsArr[0];

            String[] lonArr = Location.convert(Math.abs(lon), Location.FORMAT_SECONDS).split(":");
            String[] lonSecondsArr = lonArr[2].split("\\.");

            lonArr[2] = lonSecondsArr.length == 0 ? lonArr[2] : lonSecondsArr[0];

            // A coordinate of exactly 0 is not greater than 0, so it is written with the W or S
            // reference.
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lon > 0 ? "E" : "W");
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat > 0 ? "N" : "S");
            // EXIF stores each part as a rational, so every part is written over a denominator of
            // 1.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latArr[0] + "/1," + latArr[1] + "/1," + latArr[2] + "/1");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, lonArr[0] + "/1," + lonArr[1] + "/1," + lonArr[2] + "/1");

            exif.saveAttributes();
        } catch (Exception e) {
            Logger.log(e);
        }
    }


    /**
     * Builds "ID_<farmerId>_<number>.jpg", returning an empty string when the farmer id is empty.
     * Because number is a double, 2 is written as "2.0", giving e.g. "ID_F1_2.0.jpg".
     */
    public static String generateFarmerIdentityFileName(String farmerId,double number) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(farmerId)) {
            sb.append("ID").append("_").append(farmerId).append("_").append(number).append(".jpg");
        }

        return sb.toString();
    }
    /**
     * Builds "BD_<farmerId>_<number>.jpg" with an integer counter, e.g. "BD_F1_2.jpg"; an empty
     * farmer id gives an empty string.
     */
    public static String generateFarmerIdentityFileNameBank(String farmerId,int number) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(farmerId)) {
            sb.append("BD").append("_").append(farmerId).append("_").append(number).append(".jpg");
        }

        return sb.toString();
    }

    /**
     * Same "ID_<farmerId>_<number>.jpg" shape as generateFarmerIdentityFileName but with an
     * integer counter, so 2 is written as "2" rather than "2.0".
     */
    public static String generateFarmerIdentityFileNameByIdProofAndType(String farmerId,int number) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(farmerId)) {
            sb.append("ID").append("_").append(farmerId).append("_").append(number).append(".jpg");
        }

        return sb.toString();
    }
    /**
     * Bank-document counterpart of generateFarmerIdentityFileName, with the "BD" prefix and a
     * double counter, e.g. "BD_F1_2.0.jpg".
     */
    public static String generateFarmerBankFileName(String farmerId,double number) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(farmerId)) {

            sb.append("BD").append("_").append(farmerId).append("_").append(number).append(".jpg");
        }

        return sb.toString();
    }
    /**
     * Builds "M_<farmerId>_<seasonId>_<survey>_<landNumber>_<sub>.jpg"; getNextLandFileNumber
     * reads the sub counter back from the sixth underscore-separated token.
     */
    public static String generateFarmerLandFileName(String farmerId,String selectedSurveyNumber,int Land_Number,int sub,int seasonId){
        StringBuilder sb=  new StringBuilder();
        if(!TextUtils.isEmpty(farmerId)){
            sb.append("M").append("_").append(farmerId).append("_").append(seasonId).append("_").append(selectedSurveyNumber).append("_").append(Land_Number).append("_").append(sub).append(".jpg");
        }
        return sb.toString();
    }

    /**
     * Same as generateFarmerLandFileName with the id-proof type inserted after the farmer id,
     * which adds one more underscore-separated token before the counter.
     */
    public static String generateFarmerLandFileNameByIdPrrofAndType(String farmerId, String idProofType, String selectedSurveyNumber, int Land_Number, int sub, int seasonId){
        StringBuilder sb=  new StringBuilder();
        if(!TextUtils.isEmpty(farmerId)){
            sb.append("M").append("_").append(farmerId).append("_").append(idProofType).append("_").append(seasonId).append("_").append(selectedSurveyNumber).append("_").append(Land_Number).append("_").append(sub).append(".jpg");
        }
        return sb.toString();
    }

    /**
     * Certificate counterpart of generateFarmerLandFileName with prefix "C" and the same token
     * layout, so its counter also sits in the sixth token.
     */
    public static String generateFarmerLandCerificateFileName(String farmerId, String selectedSurveyNumber, int Land_Number, int sub, int seasonId) {

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(farmerId)) {
            sb.append("C").append("_").append(farmerId).append("_").append(seasonId).append("_").append(selectedSurveyNumber).append("_").append(Land_Number).append("_").append(sub).append(".jpg");
        }
        return sb.toString();

    }
    /**
     * Certificate name with the id-proof type inserted after the farmer id; an empty farmer id
     * gives an empty string.
     */
    public static String generateFarmerLandCerificateFileNameByIdProofAndType(String farmerId, String idProofType, String selectedSurveyNumber, int Land_Number, int sub, int seasonId) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(farmerId)) {
            sb.append("C").append("_").append(farmerId).append("_").append(idProofType).append("_").append(seasonId).append("_").append(selectedSurveyNumber).append("_").append(Land_Number).append("_").append(sub).append(".jpg");
        }
        return sb.toString();

    }



    /**
     * Returns the counter after the one in the given name, e.g. "BD_F7_4.jpg" gives 5 and
     * "ID_F7_4.0.jpg" also gives 5. The farmer id must contain no underscore, or the third token
     * is not the counter.
     */
    public static int getNextFileNumber(String lastFileName) {
        int fileNumber = 1;
        String[] token = new File(lastFileName).getName().split("_");
        String counter = token[2];
        // Keeps only the text before the first dot of the third token, so both "4.jpg" and
        // "4.0.jpg" yield "4"; a token with no dot or no third token throws out of this method.
        fileNumber = Integer.parseInt(counter.substring(0, token[2].indexOf('.')));
        // A counter of zero or below is treated as 0, so the next number is at least 1.
        fileNumber = fileNumber > 0 ? fileNumber : 0;
        fileNumber++;
        return fileNumber;
    }

    /**
     * Same parsing as getNextFileNumber, reading the counter from the third underscore-separated
     * token.
     */
    public static int getNextFileNumberByIdProofAndType(String lastFileName) {
        int fileNumber = 1;
        String[] token = new File(lastFileName).getName().split("_");
        String counter = token[2];
        fileNumber = Integer.parseInt(counter.substring(0, token[2].indexOf('.')));
        fileNumber = fileNumber > 0 ? fileNumber : 0;
        fileNumber++;
        return fileNumber;
    }

    /**
     * True when any character is one of the four bracket characters from getSpecialCharacter; null
     * or empty input gives false.
     */
    public static boolean isSpecialCharacterPresent(String value) {
        boolean isPresent = false;
        if( value != null ) {
            for (int i = 0; i < value.length(); i++) {
                char charectorChar = value.charAt(i);
                if(getSpecialCharacter().contains(charectorChar)){
                    isPresent=true;
                }
            }
        }
        return isPresent;
    }

    /**
     * Builds a new set of the four characters '[', ']', '<' and '>' on each call.
     */
    private static HashSet<Character> getSpecialCharacter() {
        HashSet<Character>  specialdCharacters = new HashSet<Character>();
        specialdCharacters.add('[');
        specialdCharacters.add(']');
        specialdCharacters.add('<');
        specialdCharacters.add('>');
        return specialdCharacters;

    }
    /**
     * Reads the counter from the sixth token of a land-style name, e.g. "M_F1_3_S12_2_4.jpg" has
     * tokens M, F1, 3, S12, 2, "4.jpg", so the result is 5. Any missing token, missing dot or
     * non-numeric counter is treated as 0, giving 1.
     */
    public static int getNextLandFileNumber(String lastFileName) {

        int fileNumber = 1;
        String[] token = new File(lastFileName).getName().split("_");
        String counter="0";
        try {
            // The value is cut at the first dot, so "4.jpg" becomes "4".
            counter = token[5];
            counter = counter.substring(0, token[5].indexOf('.'));
        }catch(Exception e){
            Logger.log(e);
            counter="0";
        }
        try{
            fileNumber = Integer.parseInt(counter);
        }catch(NumberFormatException e){
            e.printStackTrace();;
            fileNumber=0;
        }
        // Negative counters are raised to 0 before the increment, so the smallest result is 1.
        fileNumber = fileNumber > 0 ? fileNumber : 0;
        fileNumber++;
        return fileNumber;
    }

    /**
     * Same sixth-token parsing and fallback to 1 as getNextLandFileNumber.
     */
    public static int getNextLandFileNumberByIdProofAndType(String lastFileName) {

        int fileNumber = 1;
        String[] token = new File(lastFileName).getName().split("_");
        String counter="0";
        try {
            counter = token[5];
            counter = counter.substring(0, token[5].indexOf('.'));
        }catch(Exception e){
            Logger.log(e);
            counter="0";
        }
        try{
            fileNumber = Integer.parseInt(counter);
        }catch(NumberFormatException e){
            e.printStackTrace();;
            fileNumber=0;
        }
        fileNumber = fileNumber > 0 ? fileNumber : 0;
        fileNumber++;
        return fileNumber;
    }


    /**
     * Chooses a bucket-name template from preferences by image type and edit mode, then fills it
     * with the state code and, for land types, the center id. Date limits are parsed with the
     * year-first pattern and compared with now; a parse failure leaves the empty string.
     */
    public static String getAWSBucketDetails(Context context, String imageType, boolean isModified){
        AppPreferences appPreferences = new AppPreferences(context);
        String bucketname="";
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date regEndDate = null;
        Date landRegEndDate=null;
        Date landModEndDate=null;
        Date basicModEndDate=null;

        // Profile images use one template regardless of isModified.
        if(imageType.equalsIgnoreCase("FP")) {
            bucketname = String.format(appPreferences.getProfileS3BucketName(),appPreferences.getStateCodeForImageDetails());
        }else if(imageType.equalsIgnoreCase("ID") ||
                imageType.equalsIgnoreCase("BD")){
            // New ID/BD uploads always use the basic-details template.
            if(!isModified) {
                bucketname=String.format(appPreferences.getFarmerBasicDetailsBucket(),appPreferences.getStateCodeForImageDetails());
            }
            else
            {
                try {
                    regEndDate = dateFormat.parse(appPreferences.getFarmerRegistrationEndDate());
                    if (imageType.equalsIgnoreCase("ID")) {
                        basicModEndDate = dateFormat.parse(appPreferences.getFarmerRegistrationModificationEndDate());
                    }else {
                        basicModEndDate = dateFormat.parse(appPreferences.getFarmerBankModificationEndDate());
                    }
                    // When an edit happens while both the registration window and the matching
                    // modification window are still open, the basic-details template is used; once
                    // either end date has passed, the modified template is used. ID checks the
                    // registration modification end date, BD the bank modification end date.
                    if(basicModEndDate.compareTo(currentDate)>0&& regEndDate.compareTo(currentDate)>0){

                        bucketname=String.format(appPreferences.getFarmerBasicDetailsBucket(),appPreferences.getStateCodeForImageDetails());

                    }
                    else   {
                        bucketname=String.format(appPreferences.getModifiedFarmerBasicDetailsBucket(),appPreferences.getStateCodeForImageDetails());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();;
                }

            }
        }else if( imageType.equalsIgnoreCase("M") ||
                imageType.equalsIgnoreCase("C")){

            // For new land or certificate images, only the land registration end date decides:
            // before it the land template, after it the modified land template. Any exception,
            // including a blank stored date, leaves the empty string.
            if(!isModified){
                try {
                    landRegEndDate = dateFormat.parse(appPreferences.getFarmerLandRegistrationEndDate());
                    if(landRegEndDate.compareTo(currentDate)>0){
                        // The land templates take a second argument, the center id, or "DEFAULT"
                        // when the stored center id is blank after trimming.
                        bucketname=String.format(appPreferences.getFarmerLandDetailsBucket(),appPreferences.getStateCodeForImageDetails(),!TextUtils.isEmpty(appPreferences.getCenterID().trim())?appPreferences.getCenterID():"DEFAULT");

                    }
                    else   {
                        bucketname=String.format(appPreferences.getModifiedFarmerLandDetailsBucket(),appPreferences.getStateCodeForImageDetails(),!TextUtils.isEmpty(appPreferences.getCenterID().trim())?appPreferences.getCenterID():"DEFAULT");
                    }

                } catch (Exception e) {
                }
            } else{

                try {
                    landRegEndDate = dateFormat.parse(appPreferences.getFarmerLandRegistrationEndDate());
                    landModEndDate = dateFormat.parse(appPreferences.getFarmerLandModificationEndDate());


                    // Both windows open gives the land template; modification open with
                    // registration closed, or modification closed, gives the modified template. If
                    // either end date equals now exactly, none of the three branches matches and
                    // the name stays empty.
                    if(landModEndDate.compareTo(currentDate)>0&& landRegEndDate.compareTo(currentDate)>0){

                        bucketname=String.format(appPreferences.getFarmerLandDetailsBucket(),appPreferences.getStateCodeForImageDetails(),!TextUtils.isEmpty(appPreferences.getCenterID().trim())?appPreferences.getCenterID():"DEFAULT");

                    }
                    else if(landModEndDate.compareTo(currentDate)>0 &&
                            landRegEndDate.compareTo(currentDate)<0){
                        bucketname=String.format(appPreferences.getModifiedFarmerLandDetailsBucket(),appPreferences.getStateCodeForImageDetails(),!TextUtils.isEmpty(appPreferences.getCenterID().trim())?appPreferences.getCenterID():"DEFAULT");


                    }
                    else if(currentDate.compareTo(landModEndDate)>0){

                        bucketname=String.format(appPreferences.getModifiedFarmerLandDetailsBucket(),appPreferences.getStateCodeForImageDetails(),!TextUtils.isEmpty(appPreferences.getCenterID().trim())?appPreferences.getCenterID():"DEFAULT");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();;
                }


            }

        }else{
            // Other image types use the basic template for new images; for edits, the modified
            // template applies while the registration modification window is open, and the basic
            // template once it has closed.
            if(!isModified){
                bucketname=String.format(appPreferences.getFarmerBasicDetailsBucket(),appPreferences.getStateCodeForImageDetails());
            }
            else{
                try {
                    basicModEndDate = dateFormat.parse(appPreferences.getFarmerRegistrationModificationEndDate());
                    if(basicModEndDate.compareTo(currentDate)>0){
                        bucketname=String.format(appPreferences.getModifiedFarmerBasicDetailsBucket(),appPreferences.getStateCodeForImageDetails());
                    }
                    else{
                        bucketname=String.format(appPreferences.getFarmerBasicDetailsBucket(),appPreferences.getStateCodeForImageDetails());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();;
                }
            }
        }
        return bucketname;
    }

    /**
     * Builds "YL_<farmerId>_<seasonId>_<survey>_<landNumber>_<sub>.jpg", the same token layout as
     * the land names, so its counter also sits in the sixth token.
     */
    public static String generateFarmerYieldCertificateFileName(String farmerId,String selectedSurveyNumber,int Land_Number,int sub,int seasonId) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(farmerId)) {
            sb.append("YL").append("_").append(farmerId).append("_").append(seasonId).append("_").append(selectedSurveyNumber).append("_").append(Land_Number).append("_").append(sub).append(".jpg");
        }
        return sb.toString();
    }

    /**
     * Fills the error reporter's app info from preferences and starts its service. An existing
     * shared AppInfo is updated in place; otherwise a new one is built and registered together
     * with the database helper. Any exception is only printed.
     */
    public static void getAppInformationForErrorLoggingManager(Context context) {
        try {

            AppPreferences appPreferences = new AppPreferences(context);

            if(ErrorReportHandler.appInfo!=null) {

                ErrorReportHandler.appInfo.setAppCode("PR");
                ErrorReportHandler.appInfo.setAppVersion(Utils.getAppVersion(context));
                ErrorReportHandler.appInfo.setSITConnected(appPreferences.getIsSITConnected());
                ErrorReportHandler.appInfo.setUATConnected(appPreferences.getIsUATConnected());
                // The user id field is filled with the stored mobile number, the same value as the
                // mobile number field.
                ErrorReportHandler.appInfo.setUserId(appPreferences.getMobileNumber());
                ErrorReportHandler.appInfo.setInstanceId(appPreferences.getInstanceID());
                ErrorReportHandler.appInfo.setMobileNumber(appPreferences.getMobileNumber());

                ErrorReportHandler.startService(context);

            }else {

                AppInfo appInfo = new AppInfo();
                appInfo.setAppCode("PR");
                appInfo.setAppVersion(Utils.getAppVersion(context));
                appInfo.setSITConnected(appPreferences.getIsSITConnected());
                appInfo.setUATConnected(appPreferences.getIsUATConnected());
                appInfo.setUserId(appPreferences.getMobileNumber());
                appInfo.setInstanceId(appPreferences.getInstanceID());
                appInfo.setMobileNumber(appPreferences.getMobileNumber());
                // Registers the new AppInfo with the reporter before startService runs, so the
                // service starts with the populated info.
                ErrorReportHandler.getInstance(DatabaseOpenHelper.getInstance(context), appInfo);

                ErrorReportHandler.startService(context);

            }

        } catch (Exception e) {
            e.printStackTrace();;
        }

    }

    /**
     * Sets the list's height so that all rows show at once, returns false and changes nothing when
     * there is no adapter. The list must already have layout params, which are modified and set
     * again.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                // Each row is measured with a width of at most 500 dp and unlimited height, so the
                // measured height follows that width rather than the list's real width.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: three rows of 100 px, a 2 px divider and 10 px top and bottom padding give
            // 300 + 2×2 + 20 = 324 px.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }


    /**
     * Loads the warehouse, the dispatch record, HSN number, MSP and the dispatched lots from the
     * database, fills a bill model with fixed labels and computed totals, and returns the path of
     * the PDF built from it. The return value is null when PDF creation throws.
     */
    public static String generateTruckSheetNumber(Context ctx,ModelLotwiseDispatchEntry dispatchEntry) {

        String  pdfPath=null;

        AppPreferences appPreferences=new AppPreferences(ctx);

        // The destination warehouse row supplies the AMC, district and warehouse location values;
        // the lookup result is used below without a null check.
        ModelMillWarehouseCode modelMillWarehouseCode=  DatabaseUtils.getWarehouseDetailsForWarehouseCode(ctx,dispatchEntry.getDestinationCode());

        ModelDispatchEntry modelDispatchEntry=DatabaseUtils.getDispatchDetailsFromDB(ctx,dispatchEntry.getDispatchId());

        String formattedCurrentDate = getDate();
        String hsn_number=  DatabaseUtils.getHsnNumber(ctx,dispatchEntry.getCommodity(),dispatchEntry.getSeason());

        // Label fields hold fixed display text; the value fields are filled from the database and
        // the dispatch entry further down.
        ModelDispatchEnrtyBill modelDispatchEnrtyBill=new ModelDispatchEnrtyBill();

        modelDispatchEnrtyBill.setHsnNumber(TextUtils.isEmpty(hsn_number)?"":hsn_number);
        modelDispatchEnrtyBill.setDispatchId(dispatchEntry.getDispatchId());

        //Header Field
        modelDispatchEnrtyBill.setHeaderField("DELIVERY CHALLAN(TRUCK SHEET)");
        modelDispatchEnrtyBill.setSubheader1Field("Riverbend Farm Produce Trust");
        modelDispatchEnrtyBill.setTruckSheetNumberField("Truck Sheet No.");
        modelDispatchEnrtyBill.setDateTime("Date : ");
        modelDispatchEnrtyBill.setFromField("From,");
        modelDispatchEnrtyBill.setSocietyField("Society");
        modelDispatchEnrtyBill.setAmcField("AMC");
        modelDispatchEnrtyBill.setDistrictField("District.");
        modelDispatchEnrtyBill.setToField("To,");
        modelDispatchEnrtyBill.setWarehouseManagerField("Warehouse Manager,");
        modelDispatchEnrtyBill.setWarehouseManagerAddressField("CWS/SWC/FCI/AMC");
        modelDispatchEnrtyBill.setWarehouseManagerLocationField("Location,");
        modelDispatchEnrtyBill.setWarehouseManagerDistrictField("District");
        modelDispatchEnrtyBill.setSerialNoField("S. No.");
        modelDispatchEnrtyBill.setVehicleNoField("Vehicle No.");
        modelDispatchEnrtyBill.setNoOfFarmersField("No. Of Farmers");
        modelDispatchEnrtyBill.setNoOfBagsField("Total Bags");
        modelDispatchEnrtyBill.setNetQtyinQtlField("Net Qty in Qtls");
        modelDispatchEnrtyBill.setMspField("MSP (Rs)");
        modelDispatchEnrtyBill.setValueField("Value Rs. Ps.");


        modelDispatchEnrtyBill.setSerialLotno("SL. NO.");
        modelDispatchEnrtyBill.setFarmerNameField("Farmer Name");
        modelDispatchEnrtyBill.setCenterReportField("Center Report");
        modelDispatchEnrtyBill.setBillNumberField("Bill No.");
        modelDispatchEnrtyBill.setLotIdField("Lot ID");
        modelDispatchEnrtyBill.setPurchasedInNoofBagsField("Purchased (in Bags)");
        modelDispatchEnrtyBill.setTransportedNoofBagsField("Transported (in Bags)");
        modelDispatchEnrtyBill.setQtyinQtlsField("Quantity (in QTLS)");
        modelDispatchEnrtyBill.setTotalField("Total:");

        modelDispatchEnrtyBill.setTruckDriverTransporterField("Truck Driver Transporter");
        modelDispatchEnrtyBill.setSignatureOfInchargeField("Signature of InCharge");
        modelDispatchEnrtyBill.setCommodity(dispatchEntry.getCommodity());

        //Values
        try {

            // Only the dispatch entry's modified date is used for the date value, unchanged in
            // format.
            modelDispatchEnrtyBill.setDateTimeValueField(dispatchEntry.getModifiedDate());


        }catch(Exception e){
            e.printStackTrace();
        }

        modelDispatchEnrtyBill.setSocietyValueField(appPreferences.getSocietyName());
        modelDispatchEnrtyBill.setAmcvalueField(modelMillWarehouseCode.getApmc());
        modelDispatchEnrtyBill.setDistrictvalueField(modelMillWarehouseCode.getApmcDistrictName());

        modelDispatchEnrtyBill.setWarehouseManagerLocationValueField(modelMillWarehouseCode.getWarehouseLocation());
        modelDispatchEnrtyBill.setWarehouseManagerDistrictValueField(modelMillWarehouseCode.getWarehouseDistrictName());


        ArrayList<ModelDispatchLot> listDispatchedLots=DatabaseUtils.getLotsForLotWiseDispatchWithDispatchIdForTruckSheet(ctx,dispatchEntry.getDispatchId());

        String msp=DatabaseUtils.getMSPValueWithCommodityAndSeason(ctx,dispatchEntry.getCommodity(),dispatchEntry.getSeason());

        // An MSP that is missing or not a number leaves the MSP at 0, so the computed value below
        // is also 0.
        BigDecimal bigDecimalMSP=new BigDecimal(0);
        try {
            bigDecimalMSP = new BigDecimal(msp);

        }catch (Exception e){


        }


        BigDecimal totalNumberOfBags= new BigDecimal(0);
        ArrayList<ModelDispatchLot> list=new ArrayList<>();

        // Builds one display row per dispatched lot, combining the lot's stored details with the
        // bag and quantity figures of this dispatch.
        for (int i = 0; i<listDispatchedLots.size(); i++) {
            ModelDispatchLot modelDispatchLot =new ModelDispatchLot();

            ModelDispatchLot modelDispatchLotFromDb = DatabaseUtils.getLotsDetailsForLotWiseDispatch(ctx, listDispatchedLots.get(i).getLot_no());


            // Serial numbers start at 1 and are stored as text.
            modelDispatchLot.setSerialNumber(i+1+"");
            modelDispatchLot.setFarmerName(modelDispatchLotFromDb.getFarmerName());
            if(modelDispatchLotFromDb.getBillNumber()!=null && !TextUtils.isEmpty(modelDispatchLotFromDb.getBillNumber()))
             modelDispatchLot.setBillNumber(modelDispatchLotFromDb.getBillNumber());
            else
                modelDispatchLot.setBillNumber("");

            modelDispatchLot.setLot_no(listDispatchedLots.get(i).getLot_no());
            modelDispatchLot.setLot_no_of_bags(modelDispatchLotFromDb.getLot_no_of_bags());

            modelDispatchLot.setBags_to_be_dispatch(listDispatchedLots.get(i).getLot_no_of_bags());

            modelDispatchLot.setQuantity_to_be_dispatch(listDispatchedLots.get(i).getLot_quantity());

            if(modelDispatchLotFromDb.getLot_no_of_bags()!=null && !TextUtils.isEmpty(modelDispatchLotFromDb.getLot_no_of_bags())){

                // Total purchased bags sums each lot's stored bag count at scale 3; lots with an
                // empty count are skipped, so three lots of 10, 20 and 15 bags give 45.000.
                totalNumberOfBags=totalNumberOfBags.add(new BigDecimal(modelDispatchLotFromDb.getLot_no_of_bags())).setScale(3, BigDecimal.ROUND_HALF_UP);

            }


            list.add(modelDispatchLot);
        }

        BigDecimal totalQuantity=null;
        try {
            // Dispatch quantity and bag count come from the dispatch entry itself and are shown at
            // three decimal places, e.g. "12.5" becomes 12.500.
            totalQuantity = new BigDecimal(dispatchEntry.getDispatchedQty()).setScale(3, RoundingMode.HALF_UP);
        }catch(Exception e){
            totalQuantity=new BigDecimal(dispatchEntry.getDispatchedQty());

        }


        BigDecimal totalBags= null;
        try {
            totalBags = new BigDecimal(dispatchEntry.getDispatchedNoOfBags()).setScale(3, RoundingMode.HALF_UP);

        }
        catch (Exception e){

            totalBags= new BigDecimal (dispatchEntry.getDispatchedNoOfBags());
        }
        modelDispatchEnrtyBill.setTotalValueField1(totalNumberOfBags+"");
        modelDispatchEnrtyBill.setTotalValueField2(totalBags+"");
        modelDispatchEnrtyBill.setTotalValueField3(totalQuantity+"");
        modelDispatchEnrtyBill.setLotWiseDispatchesList(list);


        // The farmer count is the number of dispatched lot rows, one per lot.
        modelDispatchEnrtyBill.setNoOfFarmersValueField(listDispatchedLots.size()+"");
        modelDispatchEnrtyBill.setNoOfBagsValueField(totalBags+"");
        modelDispatchEnrtyBill.setNetQtyinQtlValueField(totalQuantity+"");
        modelDispatchEnrtyBill.setMspValueField(bigDecimalMSP+"");
        // BigDecimal multiply adds the scales, so MSP "2000" (scale 0) times 12.500 (scale 3)
        // gives 25000.000.
        modelDispatchEnrtyBill.setValueValueField((bigDecimalMSP.multiply(totalQuantity))+"");
        modelDispatchEnrtyBill.setChallanNo(dispatchEntry.getDelievryChallanNo()+"");
        modelDispatchEnrtyBill.setTruckSheetNumberValueField(dispatchEntry.getTruckSheetNo());

        try {
            modelDispatchEnrtyBill.setVehicleNoValueField(modelDispatchEntry.getVehicleNumber());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Any exception while building the PDF is printed and the path stays null.
            pdfPath = PermitBillGeneration.createPDF(ctx, modelDispatchEnrtyBill);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return pdfPath;
    }

    /**
     * Sorts in place by created date, oldest first, throwing IllegalArgumentException on an
     * unparseable date as the other sorters do.
     */
    public static void getSortedDatesForLotWise(final ArrayList<ModelLotwiseDispatchSummary> objectsList) {
        Collections.sort(objectsList, new Comparator<ModelLotwiseDispatchSummary>() {
            @Override
            public int compare(ModelLotwiseDispatchSummary o1, ModelLotwiseDispatchSummary o2) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    return format.parse(o1.getCreatedDate()).compareTo(format.parse(o2.getCreatedDate()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }

    /**
     * True if at least one land entry is flagged as needing an image; an empty list gives false.
     */
    public static boolean getImageMadnetoy(ArrayList<ModelLandDetails> modelLandDetailsList) {
        boolean isImageMandatory = false;

        for (ModelLandDetails modelLandDetails : modelLandDetailsList) {
            if (modelLandDetails.isImageMadnetory()) {
                isImageMandatory = true;
            }
        }
        return isImageMandatory;
    }
    // True when some land lacks its certificate image although one is required for it
    public static boolean getIsImageExist(Context context, ArrayList<ModelLandDetails> modelLandDetailsList, String farmerId, String registrationId, String referenceId) {
        AppPreferences appPreferences = new AppPreferences(context);

        for (ModelLandDetails modelLandDetails : modelLandDetailsList) {
            boolean isImageExist = DatabaseUtils.isImageExist(context, farmerId, registrationId, "C", referenceId, modelLandDetails.getSurveyNo());
            boolean isCommodityDetails = DatabaseUtils.isCommodityDetails(context, modelLandDetails.getCommodity(), modelLandDetails.getSeasonId(), appPreferences.getCenterID());
            // valid becomes true only when the stored approval flag is "U" and the land is not the
            // case where isE_crop is true while isE_crop_normal_land is false; the other three
            // flag combinations qualify.
            boolean valid = false;
            if (modelLandDetails.isE_crop() && modelLandDetails.isE_crop_normal_land()) {
                if (appPreferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                    valid = true;
                }
            }
            if (!modelLandDetails.isE_crop() && !modelLandDetails.isE_crop_normal_land()) {
                if (appPreferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                    valid = true;
                }
            }
            if (!modelLandDetails.isE_crop() && modelLandDetails.isE_crop_normal_land()) {
                if (appPreferences.getDocumentUploadApprovalFalg().equalsIgnoreCase("U")) {
                    valid = true;
                }
            }
            // Returns on the first land that lacks its certificate, has matching commodity details
            // for the center and season, and qualifies by the flags above.
            if (!isImageExist && isCommodityDetails && valid) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as any land lacks a certificate image, with no flag or commodity checks; an
     * empty list gives false.
     */
    public static boolean getIsImageExist1(Context context, ArrayList<ModelLandDetails> modelLandDetailsList, String farmerId, String registrationId, String referenceId) {
        AppPreferences appPreferences = new AppPreferences(context);

        boolean valid = false;
        for (ModelLandDetails modelLandDetails : modelLandDetailsList) {
            boolean isImageExist = DatabaseUtils.isImageExist(context, farmerId, registrationId, "C", referenceId, modelLandDetails.getSurveyNo());
            if (!isImageExist) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    /**
     * Reads an image from the app's Images folder and re-encodes it as PNG bytes; returns null
     * when the file does not exist.
     */
    public static byte[] getBytesFromImage(String imagepath) {
        File imgFile  = new File(FileManager.getPathBasedOnAndroidVersion() + File.separator + "eSamridhi-Center" + File.separator + "Images" + File.separator + imagepath);
        if (imgFile.exists()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bitmap = BitmapFactory.decodeFile(FileManager.getPathBasedOnAndroidVersion() + File.separator + "eSamridhi-Center" + File.separator + "Images" + File.separator + imagepath);
            // PNG is lossless, so the output bytes can differ from and be larger than the original
            // file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
            return stream.toByteArray();
        }
        return null;
    }

    /**
     * Both names are appended directly to the image folder path, and renameTo reports failure by
     * returning false rather than throwing, so the outcome is only logged.
     */
    public static void renameFile(String oldName,String newName) {
        String oldFilePath = Constants.FilePath.ImagePath + oldName;
        File oldFile  = new File(oldFilePath);
        String newFilePath = Constants.FilePath.ImagePath + newName;
        File newFile  = new File(newFilePath);
        if(oldFile.renameTo(newFile)){
            Logger.log("File rename success");
        }
        else{
            Logger.log("File rename failed");
        }
    }

    /**
     * Returns null for an empty name and also when the file is missing or cannot be decoded, as
     * BitmapFactory.decodeFile returns null in those cases.
     */
    public static Bitmap getBitmapFromFile(String name) {
        Bitmap myBitmap=null;
        if(!TextUtils.isEmpty(name)) {
             myBitmap = BitmapFactory.decodeFile(Constants.FilePath.ImagePath + name);
        }
        return myBitmap;
    }

    /**
     * delete returns false for a missing file, which is logged the same way as any other failed
     * delete.
     */
    public static void deleteDuplicateImage(String name) {
        try {
            File fDelete =new File(Constants.FilePath.ImagePath +name);
            if(fDelete.delete())
            Logger.log("Duplicate File "+name+" deleted");
            else
                Logger.log("Duplicate File "+name+" won't delete");
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Clears the configuration and server settings, resets the primary, secondary and business
     * sockets, opens the login screen and closes the current one. The context must be an
     * AppCompatActivity; any other type throws ClassCastException after the login activity has
     * already been started.
     */
    public static void logoutFromApplication(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        appPreferences.setIsConfigDone(false);
        appPreferences.setInstanceID(null);
        appPreferences.setCenterID(null);
        appPreferences.setMobileNumber(null);
        appPreferences.setStateCode(null);
        appPreferences.setOwner(null);
        appPreferences.setBusinessServerIP(null);
        appPreferences.setBusinessServerPort(0);
        NetworkUtils.resetPrimarySocket();
        NetworkUtils.resetSecondarySocket();
        NetworkUtils.resetBusinessSocket();
        context.startActivity(new Intent(context, LoginActivity.class));
        ((AppCompatActivity)context).finish();
    }

    /**
     * Returns the plain difference between the current year and the given year as text; month and
     * day do not change the result.
     */
    public static String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - year;

        return Integer.valueOf(age).toString();
    }

    /**
     * Appends a red asterisk by reparsing the current text as HTML, so calling it twice adds two
     * asterisks, and any markup-like characters in the text are interpreted as HTML.
     */
    public static void setFieldMandatory(TextView textView){
        textView.setText(Html.fromHtml(textView.getText()+"<font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
    }

    /**
     * Hides the soft keyboard using the window token of the focused view.
     */
    public static void hideKeyboard(AppCompatActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view a new View is created so that getWindowToken has an object to
            // be called on.
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True at the first character Character.isDigit accepts, which includes non-ASCII digits; an
     * empty string gives false and null throws.
     */
    public static boolean checkIsDigit(String codeRejectionId) {
        boolean hasDigit = false;
        char[] array = codeRejectionId.toCharArray();

        for (char letter : array) {
            if (Character.isDigit(letter)) {
                hasDigit = true;
                break; // one digit is enough
            }
        }
        return hasDigit;
    }

    /**
     * Accepts data whose length lies between the stored minimum and maximum, both inclusive, e.g.
     * with 10 and 20 lengths 10 and 20 pass and 21 fails. A null argument throws inside the try
     * and yields false.
     */
    public static boolean isQRValid(String decodedData, AppPreferences appPreferences) {
        try {
            if(decodedData.length()>=appPreferences.getQrMin()&&decodedData.length()<=appPreferences.getQrMax())
            return true;
        }
        catch (Exception e){
            e.printStackTrace();;
        }

        return false;
    }

    /**
     * Checks only the camera permission, returning true when it is granted.
     */
    public static boolean checkPermission(Activity activity) {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * The answer arrives in the activity's permission-result callback under the given request
     * code.
     */
    public static void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]
                {Manifest.permission.CAMERA}, requestCode);
    }
    /**
     * OK runs the supplied listener; Cancel has no listener and only closes the dialog.
     */
    public static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Only 1 maps to true; 0, 2 and negative values give false.
     */
    public static boolean convIntToBool(int value){
        return value ==  1;
    }

    /**
     * Same rule as convIntToBool: only a status of exactly 1 counts as synced.
     */
    public static boolean convertSyncStatus(int status) {
        return status == 1;
    }

}

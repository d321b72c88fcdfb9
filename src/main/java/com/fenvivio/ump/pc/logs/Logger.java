/*
 * Sends each message to the Android debug log and also, prefixed with Utils.getDate() and " : ",
 * to Utils.fileReadWrite. Exceptions become stack-trace text and go the same way.
 */
package com.fenvivio.ump.pc.logs;

import android.util.Log;

import com.fenvivio.ump.pc.utils.Utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    private static final String TAG = "e-SamridhiCenter/TAG";

    public static void log(String m) {
        try {
            Log.d(TAG, m);
            m = Utils.getDate() + " : " + m;
            Utils.fileReadWrite(m);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public static void log(Exception ex) {
        try {
            StringWriter errors = new StringWriter();
            ex.printStackTrace(new PrintWriter(errors));
            String error = errors.toString();
            log(error);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

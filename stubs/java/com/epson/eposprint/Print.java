/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint), which no package registry serves
 * and whose native part cannot run here. Replaces the SDK's Print with the members the app calls.
 *
 * There is no printer hardware: the one printer that exists is the one named by the system
 * property epson.stub.printer as "<printer name>@<address>" (e.g. "TM-P60II@00:01:90:AA:BB:CC");
 * openPrinter fails for any other address. Each sendData writes the job's transcript (see
 * Builder) to a new file job-<n>.txt in the directory named by the system property
 * epson.stub.printDir, or else in <app files dir>/epson-prints, so a print can be read back.
 */
package com.epson.eposprint;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Print {

    /**
     * The SDK's status bit for a finished print job.
     */
    private static final int ASB_PRINT_SUCCESS = 0x00000002;
    /**
     * The SDK's error codes for "cannot connect" and "not open".
     */
    private static final int ERR_CONNECT = 2;
    private static final int ERR_ILLEGAL = 5;

    private final Context context;
    private String openAddress;
    private PaperNearEndEventListener paperNearEndListener;
    private PaperEndEventListener paperEndListener;

    public Print(Context context) {
        this.context = context;
    }

    public void openPrinter(int deviceType, String address) throws EposException {
        String printer = System.getProperty("epson.stub.printer");
        if (printer == null || address == null || !printer.substring(printer.indexOf('@') + 1).equals(address)) {
            throw new EposException(ERR_CONNECT, "no printer at " + address);
        }
        openAddress = address;
    }

    public void closePrinter() throws EposException {
        if (openAddress == null) {
            throw new EposException(ERR_ILLEGAL, "printer not open");
        }
        openAddress = null;
    }

    public void sendData(Builder builder, int timeout, int[] status) throws EposException {
        if (openAddress == null) {
            throw new EposException(ERR_ILLEGAL, "printer not open");
        }
        String dirName = System.getProperty("epson.stub.printDir");
        File dir = dirName != null ? new File(dirName) : new File(context.getFilesDir(), "epson-prints");
        dir.mkdirs();
        int n = 1;
        while (new File(dir, "job-" + n + ".txt").exists()) {
            n++;
        }
        String job = "printer " + builder.getPrinterModel() + " at " + openAddress + "\n" + builder.getTranscript();
        try {
            OutputStream out = new FileOutputStream(new File(dir, "job-" + n + ".txt"));
            try {
                out.write(job.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new EposException(ERR_CONNECT, e.toString());
        }
        if (status != null && status.length > 0) {
            status[0] = ASB_PRINT_SUCCESS;
        }
    }

    public void setPaperNearEndEventCallback(PaperNearEndEventListener listener) {
        paperNearEndListener = listener;
    }

    public void setPaperEndEventCallback(PaperEndEventListener listener) {
        paperEndListener = listener;
    }
}

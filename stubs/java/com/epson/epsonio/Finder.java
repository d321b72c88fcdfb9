/*
 * Stand-in for the Epson EpsonIo SDK (com.epson.epsonio), which no package registry serves and
 * whose native part cannot run here. Replaces the SDK's printer discovery (Finder) with what the
 * app's FindPrinter uses. There is no printer hardware: discovery finds nothing unless the system
 * property epson.stub.printer names one printer as "<printer name>@<address>"; that printer is
 * found on whatever device type is searched.
 */
package com.epson.epsonio;

import android.content.Context;

public class Finder {

    private static int searchType = -1;

    /**
     * Starts a search for printers of deviceType (257 TCP, 258 Bluetooth, 259 USB).
     */
    public static synchronized void start(Context context, int deviceType, String findOption) {
        searchType = deviceType;
    }

    /**
     * The printers found so far by the running search; empty when none or no search runs.
     */
    public static synchronized DeviceInfo[] getDeviceInfoList() {
        String printer = System.getProperty("epson.stub.printer");
        if (searchType == -1 || printer == null || printer.indexOf('@') < 0) {
            return new DeviceInfo[0];
        }
        String name = printer.substring(0, printer.indexOf('@'));
        String address = printer.substring(printer.indexOf('@') + 1);
        return new DeviceInfo[]{new DeviceInfo(searchType, address, address, name)};
    }

    public static synchronized void stop() {
        searchType = -1;
    }
}

/*
 * Stand-in for the Epson EpsonIo SDK (com.epson.epsonio), which no package registry serves.
 * Replaces the SDK's DeviceInfo, a printer found by discovery (see Finder), with the members the
 * app calls. For the stand-in printer, device name and MAC address are both its configured
 * address.
 */
package com.epson.epsonio;

public class DeviceInfo {

    private final int deviceType;
    private final String deviceName;
    private final String macAddress;
    private final String printerName;

    DeviceInfo(int deviceType, String deviceName, String macAddress, String printerName) {
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.printerName = printerName;
    }

    /**
     * 257 TCP, 258 Bluetooth, 259 USB.
     */
    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPrinterName() {
        return printerName;
    }
}

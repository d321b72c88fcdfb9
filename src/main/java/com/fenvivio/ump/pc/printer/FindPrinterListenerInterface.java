package com.fenvivio.ump.pc.printer;

import com.epson.epsonio.DeviceInfo;

import java.util.EventListener;

/**
 * Callback for printer discovery, built on Epson's DeviceInfo.
 */
public interface FindPrinterListenerInterface extends EventListener {

    /**
     * Called with the printers that were found.
     *
     * @param deviceInfos the found printers
     */
    public void findPrinterListener(DeviceInfo[] deviceInfos);

}

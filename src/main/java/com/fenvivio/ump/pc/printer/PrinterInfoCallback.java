/*
 * Receives the request code, result code and printer details from PrinterInfoAsyncTask.
 */
package com.fenvivio.ump.pc.printer;

public interface  PrinterInfoCallback {
    void printerInfoCallback(int requestCode, int resultCode, PrinterInformation printerInformation);
}

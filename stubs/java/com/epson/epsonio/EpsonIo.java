/*
 * Stand-in for the Epson EpsonIo SDK (com.epson.epsonio), which no package registry serves and
 * whose native part cannot run here. Replaces the SDK's raw printer port (EpsonIo) with what the
 * app uses: open, write, read and close. The one printer that exists is the one named by the
 * system property epson.stub.printer as "<printer name>@<address>". It answers the ESC/POS
 * "transmit printer ID" query GS I n (n = 65..69) with its name framed as 0x5F, name, 0x00, and
 * ignores all other bytes.
 */
package com.epson.epsonio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class EpsonIo {

    private String printerName;
    private byte[] pending = new byte[0];
    private int pendingOffset;

    public void open(int deviceType, String address) throws IOException {
        String printer = System.getProperty("epson.stub.printer");
        if (printer == null || address == null || !printer.substring(printer.indexOf('@') + 1).equals(address)) {
            throw new IOException("no printer at " + address);
        }
        printerName = printer.substring(0, printer.indexOf('@'));
    }

    public int write(byte[] data, int offset, int size, int timeout) throws IOException {
        if (printerName == null) {
            throw new IOException("port not open");
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        for (int i = offset; i + 2 < offset + size; i++) {
            if (data[i] == 0x1D && data[i + 1] == 0x49 && data[i + 2] >= 65 && data[i + 2] <= 69) {
                reply.write(0x5F);
                byte[] name = printerName.getBytes(StandardCharsets.US_ASCII);
                reply.write(name, 0, name.length);
                reply.write(0x00);
                i += 2;
            }
        }
        pending = reply.toByteArray();
        pendingOffset = 0;
        return size;
    }

    /**
     * Copies up to size bytes of the pending reply; returns how many, 0 when none is pending.
     */
    public int read(byte[] buffer, int offset, int size, int timeout) throws IOException {
        if (printerName == null) {
            throw new IOException("port not open");
        }
        int count = Math.min(size, pending.length - pendingOffset);
        System.arraycopy(pending, pendingOffset, buffer, offset, count);
        pendingOffset += count;
        return count;
    }

    public void close() throws IOException {
        printerName = null;
    }
}

package com.fenvivio.ump.pc.printer;

import com.epson.epsonio.DeviceInfo;
import com.epson.epsonio.EpsonIo;
import com.fenvivio.ump.pc.logs.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Talks to a printer over a raw EpsonIo port to read its identity.
 */
public class ComEpsonIO {

    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = 1;

    private static final int TIMEOUT_MS = 3000;
    private static final int POLL_MS = 50;

    private EpsonIo mEpsonIo;

    /**
     * Opens the printer's port and sends the ESC/POS "transmit printer ID" query GS I infoId (67 =
     * printer name); the reply 0x5F, text, 0x00 is put into info[0]. The port stays open until
     * closeConnection. Returns RESULT_OK, or RESULT_ERROR when the printer cannot be reached or
     * does not answer within TIMEOUT_MS.
     */
    public int getPrinterInfo(DeviceInfo deviceInfo, int infoId, String[] info) {
        // TCP printers are addressed by MAC address, the others by device name.
        String address = deviceInfo.getDeviceType() == 257 ? deviceInfo.getMacAddress() : deviceInfo.getDeviceName();
        try {
            mEpsonIo = new EpsonIo();
            mEpsonIo.open(deviceInfo.getDeviceType(), address);

            byte[] query = {0x1D, 0x49, (byte) infoId};
            mEpsonIo.write(query, 0, query.length, TIMEOUT_MS);

            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] one = new byte[1];
            long deadline = System.currentTimeMillis() + TIMEOUT_MS;
            while (System.currentTimeMillis() < deadline) {
                if (mEpsonIo.read(one, 0, 1, POLL_MS) == 0) {
                    Thread.sleep(POLL_MS);
                } else if (one[0] == 0x00 && reply.size() > 0) {
                    byte[] data = reply.toByteArray();
                    if (data[0] != 0x5F) {
                        return RESULT_ERROR;
                    }
                    info[0] = new String(data, 1, data.length - 1, "US-ASCII");
                    return RESULT_OK;
                } else {
                    reply.write(one[0]);
                }
            }
        } catch (IOException | InterruptedException e) {
            Logger.log(e);
        }
        return RESULT_ERROR;
    }

    public void closeConnection() {
        if (mEpsonIo != null) {
            try {
                mEpsonIo.close();
            } catch (IOException e) {
                Logger.log(e);
            }
            mEpsonIo = null;
        }
    }
}

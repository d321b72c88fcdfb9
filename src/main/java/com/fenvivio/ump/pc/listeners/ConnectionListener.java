/*
 * Receives read data as text, packet type codes with sizes, and socket errors.
 */
package com.fenvivio.ump.pc.listeners;

public interface ConnectionListener {

    void notifyReadCompleted(String inputDataBuffer);

    void onReceivePacket(int packetTypeCode, int size);

    void notifySocketError(boolean error);
}

/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint), which no package registry serves.
 * Replaces the SDK's paper-end callback. The stand-in printer never runs out of paper, so it is
 * never called.
 */
package com.epson.eposprint;

public interface PaperEndEventListener {
    void onPaperEndEvent(String address);
}

/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint), which no package registry serves.
 * Replaces the SDK's paper-near-end callback. The stand-in printer never runs low on paper, so it
 * is never called.
 */
package com.epson.eposprint;

public interface PaperNearEndEventListener {
    void onPaperNearEndEvent(String address);
}

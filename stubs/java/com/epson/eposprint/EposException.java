/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint), which no package registry serves
 * and whose native part cannot run here. Replaces the SDK's EposException with the one member the
 * app calls.
 */
package com.epson.eposprint;

public class EposException extends Exception {

    private final int errorStatus;

    public EposException(int errorStatus, String message) {
        super(message);
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}

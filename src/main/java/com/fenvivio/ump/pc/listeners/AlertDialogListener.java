/*
 * Reports the boolean outcome of a dialog confirmation to the caller.
 */
package com.fenvivio.ump.pc.listeners;

public interface AlertDialogListener {

    void onConfirmed(boolean status);

}

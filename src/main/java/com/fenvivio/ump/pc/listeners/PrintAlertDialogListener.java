/*
 * Adds a second callback carrying arbitrary data, so implementers must provide both methods.
 */
package com.fenvivio.ump.pc.listeners;

public interface PrintAlertDialogListener extends AlertDialogListener {

    void onConfirmedAction(boolean status, Object data);
}

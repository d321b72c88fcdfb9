/*
 * Delivers a confirmation flag, a dispatch lot and its list position.
 */
package com.fenvivio.ump.pc.listeners;

import com.fenvivio.ump.pc.models.ModelDispatchLot;

public interface LotwiseDispatchDialogListener {

    void onConfirmed(boolean status, ModelDispatchLot dispatchLot, int position);

}

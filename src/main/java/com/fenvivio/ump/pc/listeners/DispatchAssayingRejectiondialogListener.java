/*
 * Delivers a confirmation flag along with assaying rejection details to the caller.
 */
package com.fenvivio.ump.pc.listeners;

import com.fenvivio.ump.pc.models.ModelAssayingRejectionDetails;

public interface DispatchAssayingRejectiondialogListener {

    void onConfirmed(boolean status, ModelAssayingRejectionDetails dispatchDetails);
}

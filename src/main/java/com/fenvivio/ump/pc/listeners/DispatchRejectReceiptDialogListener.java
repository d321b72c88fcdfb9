/*
 * Delivers a confirmation flag along with rejection details for a dispatch receipt.
 */
package com.fenvivio.ump.pc.listeners;

import com.fenvivio.ump.pc.models.ModelRejectionDetails;

public interface DispatchRejectReceiptDialogListener {

    void onConfirmed(boolean status, ModelRejectionDetails modelRejectionDetail);

}

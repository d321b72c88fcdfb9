/*
 * Delivers a confirmation flag together with a ModelDOFromPCHolder object.
 */
package com.fenvivio.ump.pc.listeners;

import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;

public interface RejectReceiptDialogListener {

    void onConfirmed(boolean status, ModelDOFromPCHolder holder);

}

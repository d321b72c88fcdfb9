/*
 * Delivers a confirmation flag together with the inventory item it concerns.
 */
package com.fenvivio.ump.pc.listeners;

import com.fenvivio.ump.pc.models.ModelInventory;

public interface ReadyToLoadAlertDialogListener {

    void onConfirmed(boolean status, ModelInventory inventoryItemData);

}

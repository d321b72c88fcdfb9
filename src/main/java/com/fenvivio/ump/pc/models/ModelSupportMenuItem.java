package com.fenvivio.ump.pc.models;

/**
 * One row of the support screen: its text and its type (4568 remote support app, 4569 what's new).
 */
public class ModelSupportMenuItem {
    private String typeText;
    private int menuItemType;

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public int getMenuItemType() {
        return menuItemType;
    }

    public void setMenuItemType(int menuItemType) {
        this.menuItemType = menuItemType;
    }
}

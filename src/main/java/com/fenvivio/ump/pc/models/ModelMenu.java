package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * One home menu entry: its caption, its icon (drawable resource id) and its serial number
 * (Constants.MENU_ITEM_SERIAL_NUMBER), which decides what a tap opens.
 */
public class ModelMenu implements Serializable {

    private static final long serialVersionUID = 1630972734906416025L;

    private int serialNumber;
    private String menuName;
    private int menuIcon;

    public ModelMenu(int serialNumber, String menuName, int menuIcon) {
        this.serialNumber = serialNumber;
        this.menuName = menuName;
        this.menuIcon = menuIcon;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getMenuIcon() {
        return menuIcon;
    }
}

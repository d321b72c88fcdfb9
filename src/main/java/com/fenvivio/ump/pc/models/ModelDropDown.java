/*
 * Pairs a code with a display name for one dropdown entry; the two-argument constructor takes the
 * code first, then the name.
 */
package com.fenvivio.ump.pc.models;

public class ModelDropDown
{
    /**
     * Package-private, so classes in this package can read and write these fields without the
     * accessors.
     */
    String DropDownCode;
    String DropDownName;

    public ModelDropDown(String value, String name) {
        this.DropDownCode = value;
        this.DropDownName = name;

    }
    public ModelDropDown() {

    }
    public String getDropDownName() {
        return DropDownName;
    }

    public void setDropDownName(String dropDownName) {
        DropDownName = dropDownName;
    }

    public String getDropDownCode() {
        return DropDownCode;
    }

    public void setDropDownCode(String dropDownCode) {
        DropDownCode = dropDownCode;
    }



}

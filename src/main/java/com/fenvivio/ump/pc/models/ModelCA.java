/*
 * Immutable pair of a name and an ID, both set once in the constructor and read through getters.
 */
package com.fenvivio.ump.pc.models;

public class ModelCA {
    private final String CA_Name;
    private final String CA_ID;

    public ModelCA(String CA_Name, String CA_ID) {
        this.CA_Name = CA_Name;
        this.CA_ID = CA_ID;
    }

    public String getCA_Name() {
        return CA_Name;
    }

    public String getCA_ID() {
        return CA_ID;
    }
}

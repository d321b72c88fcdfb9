/*
 * Pairs a category code with its display name and nothing more. It is Serializable, so a whole
 * instance can be written out and read back. The empty constructor leaves both fields null until
 * the setters fill them.
 */
package com.fenvivio.ump.pc.models;

import java.io.Serializable;

/**
 * One CategoryMaster row: a farmer category code and its name.
 */
public class ModelCategory implements Serializable {

    /**
     * Fixed serialization id: streams written under a different value fail to deserialize into
     * this class.
     */
    private static final long serialVersionUID = 8841067921553390174L;

    private String categoryCode;
    private String categoryName;

    public ModelCategory() {
    }

    /**
     * Stores both arguments as given, with no check for null or empty values.
     */
    public ModelCategory(String categoryCode, String categoryName) {
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}

/*
 * Holds bag counts for one commodity: the available, used and damaged counts are final and fixed
 * at construction, and only the commodity name can change later.
 */
package com.fenvivio.ump.pc.models;

public class ModelBagTracker {

    private String commodity;
    private final int availableBags;
    private final int usedBags;
    private final int damagedBags;


    /**
     * No relation between the three counts is checked, so any int values, negatives included, are
     * stored exactly as given.
     */
    public ModelBagTracker(String commodity, int availableBags, int usedBags, int damagedBags) {
        this.commodity = commodity;
        this.availableBags = availableBags;
        this.usedBags = usedBags;
        this.damagedBags = damagedBags;
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public int getAvailableBags() {
        return availableBags;
    }

    public int getUsedBags() {
        return usedBags;
    }

    public int getDamagedBags() {
        return damagedBags;
    }
}

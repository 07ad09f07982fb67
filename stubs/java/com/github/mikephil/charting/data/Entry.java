/*
 * Stand-in for the chart library's Entry (not served here): one slice's value.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float val;

    /** The x index pairs the entry with its label, which this stand-in does not draw. */
    public Entry(float val, int xIndex) {
        // xIndex is dropped here; the library keeps it for getXIndex.
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}

/*
 * Stand-in for the chart library's PieDataSet (not served here): the slices' values and colours.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    private final List<Entry> entries;
    private int[] colors = {0xff808080};

    public PieDataSet(List<Entry> entries, String label) {
        // The label is dropped here; the library keeps it for getLabel.
        this.entries = entries;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** The colour of slice i; the colours repeat when there are more slices than colours. */
    public int getColor(int i) {
        return colors[i % colors.length];
    }
}

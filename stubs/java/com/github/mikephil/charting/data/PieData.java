/*
 * Stand-in for the chart library's PieData (not served here): one data set.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData {
    private final PieDataSet dataSet;

    /** The labels are not drawn by this stand-in. */
    public PieData(List<String> xVals, PieDataSet dataSet) {
        // xVals are dropped here; the library keeps them.
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}

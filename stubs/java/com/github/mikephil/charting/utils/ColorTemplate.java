/*
 * Stand-in for the chart library's ColorTemplate (not served here): a set of slice colours.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {0xffe53935, 0xff43a047, 0xff1e88e5, 0xfffdd835, 0xff8e24aa};
}

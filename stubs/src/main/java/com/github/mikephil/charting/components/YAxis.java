package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis (MPAndroidChart v2, served only by JitPack): the line of a
 * bar chart's values on its left or right side, with the highest value at its top.
 */
public class YAxis extends ComponentBase {
}

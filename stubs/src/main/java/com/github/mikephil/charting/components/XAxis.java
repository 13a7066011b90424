package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis (MPAndroidChart v2, served only by JitPack): the labels of
 * the x values under a bar chart.
 */
public class XAxis extends ComponentBase {
}

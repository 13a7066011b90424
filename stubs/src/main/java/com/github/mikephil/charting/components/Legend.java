package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend (MPAndroidChart v2, served only by JitPack): the row of
 * colour keys under a chart, one per bar data set or per pie slice.
 */
public class Legend extends ComponentBase {
}

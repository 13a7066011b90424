package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's ComponentBase (com.github.PhilJay:MPAndroidChart v2, served only
 * by JitPack): a part of a chart (axis, legend) that is drawn only while enabled.
 */
public abstract class ComponentBase {

    private boolean enabled = true;

    /** Whether the part is drawn. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

package com.velvonia.presentation.views.progress_view;

/**
 * Where the arc of a {@link CircleProgressBar} starts, in degrees as the canvas measures them
 * (0 is at three o'clock, clockwise).
 */
public enum ProgressStartPoint {
    /** Twelve o'clock. */
    DEFAULT(270),
    /** Six o'clock. */
    BOTTOM(90);

    private final int degrees;

    ProgressStartPoint(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }
}

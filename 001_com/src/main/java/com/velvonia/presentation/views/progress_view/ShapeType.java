/*
 * Lists four shape kinds as constants of an enum with no behaviour.
 */
package com.velvonia.presentation.views.progress_view;

public enum ShapeType {
    CIRCLE, ARC, LINE, SEGMENT_CIRCLE
}

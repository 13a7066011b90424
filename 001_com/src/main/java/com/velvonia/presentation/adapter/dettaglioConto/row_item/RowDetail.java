/*
 * Base for every detail row; rows start hidden until setVisible(true) is called.
 */
package com.velvonia.presentation.adapter.dettaglioConto.row_item;

public class RowDetail {

    protected boolean visible = false;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

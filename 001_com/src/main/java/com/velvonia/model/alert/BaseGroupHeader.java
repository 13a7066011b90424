/*
 * A list row of view type 2 and span size 1. Its title is the text passed to the constructor, it
 * has no subtitle, and it always reports itself valid.
 */
package com.velvonia.model.alert;

public class BaseGroupHeader extends AbstractAlertGroupItem {

    private String text;

    public BaseGroupHeader(String text) {
        this.text = text;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public String getTitle() {
        return this.text;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}

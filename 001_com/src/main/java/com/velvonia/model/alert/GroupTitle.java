/*
 * A list row of view type 1 and span size 1. Its title is the constructor's text, it has no
 * subtitle, and isValid always returns true.
 */
package com.velvonia.model.alert;

public class GroupTitle extends AbstractAlertGroupItem {

    private String text;

    public GroupTitle(String text){
        this.text = text;
    }

    @Override
    public int getViewType() {
        return 1;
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

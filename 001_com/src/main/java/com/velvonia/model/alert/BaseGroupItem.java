/*
 * A generic list row of view type 4. It carries a value of type T, a fixed key, and a subtitle and
 * span size chosen at construction, and it has no title. Subclasses must supply isValid.
 */
package com.velvonia.model.alert;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGroupItem<T> extends AbstractAlertGroupItem {

    protected String subtitle;
    protected int spanSize;
    protected T value;
    /**
     * Starts empty and nothing here adds to it. getDetailLines returns this same list rather than
     * a copy, so changes made by a caller show up in the item.
     */
    protected List<String> detailLines = new ArrayList<>();
    protected final String key;


    public BaseGroupItem(T value, String subtitle, int spanSize, String key) {
        this.subtitle = subtitle;
        this.spanSize = spanSize;
        this.value = value;
        this.key = key;

    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public int getSpanSize() {
        return spanSize;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    public String getKey() {
        return key;
    }

    @Override
    public List<String> getDetailLines(Resources resources) {
        return detailLines;
    }
}

/*
 * A list row of view type 5 and span size 1 with no title or subtitle. It wraps a final value of
 * type T, read through getValue, and leaves isValid to its subclasses.
 */
package com.velvonia.model.alert;

public abstract class ExpandItem<T> extends AbstractAlertGroupItem {

    protected final T value;

    public ExpandItem(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

}

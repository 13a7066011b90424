/*
 * A row of view type 7 that otherwise behaves like BaseGroupItem. Because it extends the raw type,
 * the value it stores is typed as Object.
 */
package com.velvonia.model.alert;

public abstract class ExpandItemChilds<T> extends BaseGroupItem {

    public ExpandItemChilds(Object value, String subtitle, int spanSize, String key) {
        super(value, subtitle, spanSize, key);
    }

    @Override
    public int getViewType() {
        return 7;
    }

}

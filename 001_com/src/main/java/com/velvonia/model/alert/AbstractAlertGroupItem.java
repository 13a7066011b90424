/*
 * Base type for the rows of an alert list. Each subclass gives a view type code, a span size, a
 * title and a subtitle, and may add detail lines. An enabled flag starts as true, and isValid
 * comes from AlertingFragment.CustomValidable.
 */
package com.velvonia.model.alert;

import android.content.res.Resources;

import com.velvonia.presentation.fragment.notifications.AlertingFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAlertGroupItem implements AlertingFragment.CustomValidable {

    protected boolean enabled = true;

    public abstract int getViewType();

    public abstract int getSpanSize();

    public abstract String getTitle();

    public abstract String getSubtitle();

    /**
     * The default builds a new empty list on each call and ignores resources, which overrides can
     * use.
     */
    public List<String> getDetailLines(Resources resources) {
        return new ArrayList<>();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}

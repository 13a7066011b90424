/*
 * A SwitchCompat whose accessibility events carry its content description as their text.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;

public class ContentDescriptionSwitchCompat extends SwitchCompat
{
    public ContentDescriptionSwitchCompat(Context context)
    {
        super(context);
    }

    public ContentDescriptionSwitchCompat(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ContentDescriptionSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the content description is added, in place of the text the superclass would add, so
     * accessibility services read the description.
     */
    public void onPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        event.getText().add(getContentDescription());
    }
}

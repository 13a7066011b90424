/*
 * A TextView whose accessibility events carry its content description instead of its displayed
 * text.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

public class ContentDescriptionTextView extends TextView
{
    public ContentDescriptionTextView(Context context)
    {
        super(context);
    }

    public ContentDescriptionTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ContentDescriptionTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the content description is added here, replacing the text the superclass would add, so
     * screen readers speak the description.
     */
    public void onPopulateAccessibilityEvent(AccessibilityEvent event)
    {
        event.getText().add(getContentDescription());
    }
}

/*
 * Abstract clickable text span that keeps the link styling set by the parent and then turns the
 * underline off after it; subclasses supply onClick.
 */
package com.velvonia.presentation.views.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ClickableSpanNoUnderline extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}

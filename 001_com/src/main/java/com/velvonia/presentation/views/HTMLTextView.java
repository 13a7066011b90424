/*
 * A TextView whose initial text, such as text set in XML, is parsed as HTML once in every
 * constructor; text set later through setText is shown as given.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTMLTextView extends TextView {

  public HTMLTextView(Context context) {
    super(context);
    applyHtml();
  }

  public HTMLTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyHtml();
  }

  public HTMLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyHtml();
  }

  private void applyHtml() {
    setText(Html.fromHtml(getText().toString()));
  }
}

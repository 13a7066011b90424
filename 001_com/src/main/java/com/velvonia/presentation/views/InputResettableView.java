/*
 * Turns the field's icon into a clear button while it has focus. Gaining focus remembers the
 * current icon, enables the icon and shows the clear drawable; losing focus disables the icon and
 * puts the remembered one back. Clicking the icon empties the text.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.velvonia.R;

public class InputResettableView extends InputView {

	/**
	 * Icon shown before focus was gained, restored on focus loss; a value of 0 or less ends up as
	 * 0.
	 */
	private int savedIconResource;

	public InputResettableView(Context context) {
		super(context);
		applyAttributes(context, null);
	}

	public InputResettableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public InputResettableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	@Override
	protected void applyAttributes(Context context, AttributeSet attrs) {
		super.applyAttributes(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnIconClickListener(new OnIconClickListener() {

			@Override
			public void onIconClick(View view) {
				// Clears the text by setting it to an empty string.
				setText("");
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			// Must be read before the setIcon call below replaces the icon.
			savedIconResource = iconResId;
			setIconEnabled(true);
			// TODO don't hardcode the ID
			setIcon(R.drawable.icon_canc_search);
		} else {
			setIconEnabled(false);
			setIcon(savedIconResource > 0 ? savedIconResource:0);
		}


	}
}

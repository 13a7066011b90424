package com.velvonia.presentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velvonia.R;

/**
 * An {@link InputAccessibleView} (e.g. a search field or a PIN field) whose icon, shown while the
 * field has the focus, clears what was typed.
 */
public class InputAccessibleResettableView extends InputAccessibleView {

    private int savedIconResource;

    public InputAccessibleResettableView(Context context) {
        super(context);
    }

    public InputAccessibleResettableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputAccessibleResettableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        savedIconResource = iconResource;
        // Clicking the icon clears the text; a later setOnIconClickListener replaces this.
        setOnIconClickListener(new OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                setText("");
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setIconEnabled(true);
                    setIcon(R.drawable.icon_canc_search);
                } else {
                    setIconEnabled(savedIconResource > 0);
                    setIcon(savedIconResource);
                }
            }
        });
    }
}

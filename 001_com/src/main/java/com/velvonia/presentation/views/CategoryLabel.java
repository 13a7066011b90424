/*
 * A removable category chip. It inflates its layout, sets the label text and accessibility
 * descriptions for the chip and its cancel button, tints the icon from a color string, and
 * forwards cancel clicks with the chip itself as the clicked view.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;

public class CategoryLabel extends FrameLayout {
    
    private TextView labelTextView;
    private ImageView labelIcon;
    private Button cancelButton;
    private View rootView;

    public CategoryLabel(Context context) {
        super(context);
        initView(context, null, null);
    }

    public CategoryLabel(Context context, String labelText, String labelColorStr) {
        super(context);
        initView(context, labelText, labelColorStr);
    }

    private void initView(Context context, String labelText, String labelColorStr) {
        rootView = inflate(context, R.layout.item_etichetta_removable, this);
        labelIcon = (ImageView) rootView.findViewById(R.id.label_icon);
        labelTextView  = (TextView) rootView.findViewById(R.id.text_label);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
        if (labelText != null) {
            labelTextView.setText(labelText);
            // The "{label}" placeholder in both string resources is replaced by the label text.
            labelTextView.setContentDescription(context.getString(R.string.archive_accesibility_label).replace("{label}", labelText));
            cancelButton.setContentDescription(context.getString(R.string.archive_accesibility_delete_label).replace("{label}", labelText));
        }
        if (labelColorStr != null && !labelColorStr.isEmpty()) {
            // Assumes the icon's background is a GradientDrawable. Color.parseColor accepts forms
            // such as "#RRGGBB", "#AARRGGBB" or known color names, and throws
            // IllegalArgumentException on anything else.
            GradientDrawable drawable = (GradientDrawable) labelIcon.getBackground();
            drawable.setColor(Color.parseColor(labelColorStr));
        }
    }
    
    public void setRemoveIconVisible(boolean visible) {
        if (visible) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the button's space from the layout.
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the listener so it receives this CategoryLabel instead of the button. The listener
     * must be non-null by the time a click arrives.
     */
    public void setRemoveOnClickListener(final View.OnClickListener listener) {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CategoryLabel.this);
            }
        });
    }
}

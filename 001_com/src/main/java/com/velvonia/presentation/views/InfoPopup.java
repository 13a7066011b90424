package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvonia.R;

/**
 * A small balloon with an explanation (e.g. what TAN or TAEG mean) shown under the "i" or "?"
 * that the user touched; a touch outside closes it.
 */
public class InfoPopup {

    private final PopupWindow popupWindow;
    private final TextView textView;

    public InfoPopup(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView = new TextView(context);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white_main_FFFFFF));
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_main_323232));
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows the text under the anchor.
     */
    public void show(View anchor, String message) {
        textView.setText(message);
        textView.setContentDescription(message);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Shows the text under the drawable at the end of the label (the "?" after a field's title).
     */
    public void showAlignedToEndDrawable(View anchor, TextView label, String message) {
        textView.setText(message);
        textView.setContentDescription(message);
        int xOffset = 0;
        Drawable endDrawable = label.getCompoundDrawables()[2];
        if (endDrawable != null) {
            xOffset = label.getWidth() - endDrawable.getBounds().width() - label.getPaddingRight();
        }
        popupWindow.showAsDropDown(anchor, Math.max(0, xOffset - anchor.getLeft() + label.getLeft()), 0);
    }
}

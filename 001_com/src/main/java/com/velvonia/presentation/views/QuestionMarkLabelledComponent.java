/*
 * Adds a question-mark icon to the end of a LabelledComponent's label and opens an InfoPopup with
 * a given message when the icon is pressed. setupQuestionMark shrinks the label to wrap its text
 * so the icon sits just after it, and attaches the drawable with padding. It then installs a touch
 * listener that checks whether a press lands within the icon's width of the label's right edge.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;

public class QuestionMarkLabelledComponent extends LabelledComponent {

    public QuestionMarkLabelledComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupQuestionMark(final String message) {
        final TextView labelView = getLabel();

        // Does nothing when the component has no label.
        if (getLabel() != null) {
            final ViewGroup.LayoutParams lp = labelView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            labelView.setLayoutParams(lp);

            labelView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.padding_m));
            labelView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResourcesCompat.getDrawable(getResources(), R.drawable.punto_int, null),
                    null);

            // Replaces any earlier touch listener on the label, so calling this again swaps in the
            // new message.
            labelView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean returnValue = false;
                    // Touch down on the end drawable opens the info popup
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            && (event.getX() >= (labelView.getWidth() - labelView.getCompoundDrawables()[2].getBounds().width())))
                    {
                        InfoPopup popup = new InfoPopup(getContext());
                        popup.showAlignedToEndDrawable(v, labelView, message);

                        // Consuming the press keeps the label from handling it; any other touch
                        // returns false and passes on.
                        returnValue = true;
                    }

                    return returnValue;
                }
            });
        }
    }
}

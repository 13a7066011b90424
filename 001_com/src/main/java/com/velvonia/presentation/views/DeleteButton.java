/*
 * A swipe-to-reveal delete control. Tapping the label slides it left to uncover a delete item,
 * tapping it again slides it back, and tapping the uncovered item calls the
 * OnDeleteActionListener. swipeState and animating are shared by the two click handlers. The label
 * text and the choice between two layouts come from XML attributes read in the constructor before
 * inflation. The delete item is hidden from accessibility services while covered and is made
 * reachable and focused once uncovered.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvonia.R;

public class DeleteButton extends FrameLayout {
    /**
     * 0 means the label covers the delete item and 1 means it is slid open. The delete item reacts
     * only at 1.
     */
    private int swipeState;
    /**
     * True from a label tap until 500 ms later. Label taps are ignored while it is set.
     */
    private boolean animating;
    private View swipeableLabel;
    private TextView deleteItemView;
    /**
     * Starts as a no-op, so onDeleteAction can be called with no null check. Passing null to the
     * setter makes the next delete tap throw.
     */
    private OnDeleteActionListener deleteActionListener = new OnDeleteActionListener() {
        @Override
        public void onDeleteAction() {

        }
    };

    private String label;
    private boolean useBlackStyle;
    private TextView labelTextView;

    public DeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read before initViews because useBlackStyle decides which layout is
        // inflated. Recycling in finally releases the TypedArray even if reading throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DeleteButtonAttrs, 0, 0);

        try {
            if (a.hasValue(R.styleable.DeleteButtonAttrs_labelLabel)) {
                label = a.getString(R.styleable.DeleteButtonAttrs_labelLabel);
            }
            if (a.hasValue(R.styleable.DeleteButtonAttrs_useBlackStyle)){
                useBlackStyle = a.getBoolean(R.styleable.DeleteButtonAttrs_useBlackStyle, false);
            }
        } finally {
            a.recycle();
        }

        initViews(context);
    }

    public void setLabel(String label) {
        this.label = label;
        getLabelTextView().setText(label);
    }

    /**
     * Looks the view up lazily and caches it. Normally initViews has already filled the cache.
     */
    public TextView getLabelTextView() {
        if (labelTextView != null) return labelTextView;
        labelTextView = findViewById(R.id.delete_button_swipeable_label);
        return labelTextView;
    }

    /**
     * Overrides View so that the description goes onto the label rather than this container.
     * findViewById returns null before the layout is inflated, so earlier calls are ignored.
     */
    public void setContentDescription(CharSequence charSequence) {
        TextView labelView = findViewById(R.id.delete_button_swipeable_label);
        if (labelView != null) {
            labelView.setContentDescription(charSequence);
        }
    }

    public String getLabel() {
        return label;
    }

    private void initViews(Context context) {
        if (useBlackStyle) {
            LayoutInflater.from(context).inflate(R.layout.delete_button_black, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.delete_button, this, true);
        }

        swipeableLabel = findViewById(R.id.delete_button_swipeable_label);

        findViewById(R.id.delete_button_swipeable_label).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are blocked for 500 ms, longer than the 400 ms slide. Slides target
                // absolute positions, so an interrupted slide still ends on position.
                if (!animating) {
                    animating = true;

                    if (swipeState == 0) {
                        swipeState = 1;

                        // Slides left by exactly the delete item's current width so the item is
                        // fully uncovered. A width of 200 px gives a translationX of -200.
                        swipeableLabel.animate().setDuration(400).translationX(-deleteItemView.getWidth());

                        //accessibility improvements
                        deleteItemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                        //delay focus to be sure the view is visible at accessibility point of view
                        deleteItemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deleteItemView.requestFocus();
                                deleteItemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                                animating = false;
                            }
                        }, 500);


                    } else {
                        swipeState = 0;

                        swipeableLabel.animate().setDuration(400).translationX(0);

                        // Hides the delete item from accessibility again once it is covered, so
                        // screen readers skip it.
                        deleteItemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                        deleteItemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animating = false;
                            }
                        }, 500);

                    }
                }
            }
        });

        labelTextView = findViewById(R.id.delete_button_swipeable_label);
        ((TextView)findViewById(R.id.delete_button_swipeable_label)).setText(label);

        deleteItemView = findViewById(R.id.delete_button_item);
        deleteItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the control is open. It then returns the state to closed and
                // slides the label back to 0.
                if (swipeState == 1) {
                    deleteActionListener.onDeleteAction();
                    swipeState = 0;
                    swipeableLabel.animate().translationX(0);
                }
            }
        });

        // Starts hidden from accessibility to match the closed state.
        deleteItemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        //instead of swipe, when accessibility is enabled the user won't discover the action, so improve it here
        deleteItemView.setContentDescription(deleteItemView.getText()+ getContext().getString(R.string.type_view_button));
    }

    public void setOnDeleteActionListener(OnDeleteActionListener deleteActionListener) {
        this.deleteActionListener = deleteActionListener;
    }

    public interface OnDeleteActionListener {
        void onDeleteAction();
    }
}

package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View to mark some steps between the begin and the end, highlighting the steps up to the current one.
 */
public class TrackStepsView extends LinearLayout implements AccessibilityUtils.AccessibileView {

    /**
     * Listener to track the steps change event.
     */
    public interface TrackStepsListener {
        /**
         * The current step is changed.
         * @param itemId the new step's position.
         */
        void onStepSelected(int itemId);
    }

    /**
     * The inflater of this class.
     */
    private LayoutInflater inflater;

    /**
     * A list of labels associated to the steps.
     */
    private CharSequence[] labels;

    /**
     * Views associated to the steps.
     */
    private View[] stepViews;

    /**
     * The current step num.
     */
    private int currentStep;

    /**
     * The total of steps.
     */
    private int stepsNum;

    /**
     * If is enabled the click of the steps.
     */
    private boolean isStepClickEnabled;

    /**
     * The circle step size.
     */
    private int circleSize;

    /**
     * If the padding has a value the step width is fixed, otherwise it is weighted.
     */
    private int stepPadding;

    /**
     * The listener for the track steps event.
     */
    private TrackStepsListener listener;

    /**
     * Create a new instance of this view.
     * @param context the context.
     */
    public TrackStepsView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public TrackStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TrackStepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Parse the attributes of this view.
     * @param context the context.
     * @param attrs the attrs.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Saved state is only requested for views with save enabled, so onSaveInstanceState and
        // onRestoreInstanceState depend on this. The framework also needs the view to have an id.
        setSaveEnabled(true);

        inflater = LayoutInflater.from(context);

        // The indices 0..4 follow the attribute order of R.styleable.TrackStepsView. Reordering
        // that declaration changes what each read returns.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TrackStepsView);
        // The defaults are 2 steps, step 0 current, clicks off, no labels, and padding -1
        // (weighted widths).
        stepsNum = ta.getInt(R.styleable.TrackStepsView_stepsNumber, 2);
        currentStep = ta.getInt(R.styleable.TrackStepsView_currentStep, 0);
        isStepClickEnabled = ta.getBoolean(R.styleable.TrackStepsView_stepClickEnabled, false);
        labels = ta.getTextArray(R.styleable.TrackStepsView_stepLabels);
        stepPadding = ta.getDimensionPixelSize(R.styleable.TrackStepsView_stepPadding, -1);
        ta.recycle();

        circleSize = context.getResources().getDimensionPixelSize(R.dimen.track_steps_circle_dimen);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only after XML inflation. A view created in code gets its step
        // slots and step views only through setStepsNumber.
        stepViews = new View[stepsNum];
        rebuildSteps();
    }

    /**
     * Set the listener for the track steps change event.
     * @param listener the custom listener.
     */
    public void setTrackStepsListener(TrackStepsListener listener) {
        this.listener = listener;
    }

    /**
     * Set the current step.
     * @param currentStep the current step.
     */
    public void setCurrentStep(int currentStep) {
        if (currentStep < 0 || currentStep >= stepsNum) {
            return;
        }

        this.currentStep = currentStep;

        // Steps up to and including the current one are selected. The right connector is lit only
        // when the next step is reached. With currentStep 2, circles 0, 1 and 2 and the right
        // lines of steps 0 and 1 are selected.
        for (int i=0; i<stepViews.length; i++) {
            stepViews[i].setSelected(i <= this.currentStep);
            (stepViews[i].findViewById(R.id.line_right)).setSelected(i <= this.currentStep - 1);
        }
        // The content description is the single entry of getAccessibilityDescription: the current
        // step's label, or the fallback string.
        this.setContentDescription((CharSequence) this.getAccessibilityDescription().get(0));
    }

    /**
     * Rebuild the steps as result of the total change.
     */
    private void rebuildSteps() {
        // Rebuilding from scratch keeps the children in step order and in line with stepViews. The
        // current step is reapplied afterwards because the new views start unselected.
        this.removeAllViews();
        for (int i=0; i<stepsNum; i++) {
            addStep(i);
        }
        setCurrentStep(currentStep);
    }

    /**
     * Add a new step to this layout.
     * @param position the new step's position.
     */
    private void addStep(final int position) {
        View stepLayout = inflater.inflate(R.layout.view_step, this, false);
        // The first step has no left connector and the last has no right one. With a single step
        // both are hidden.
        if (position <=0) {
            stepLayout.findViewById(R.id.line_left).setVisibility(INVISIBLE);
        }
        if (position >= (stepsNum-1)) {
            stepLayout.findViewById(R.id.line_right).setVisibility(INVISIBLE);
        }
        // position is captured per step, so each circle reports its own index. When clicks are
        // disabled the tap is ignored and the listener is not called.
        stepLayout.findViewById(R.id.step_circle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStepClickEnabled) {
                    setCurrentStep(position);
                    if (listener != null) {
                        listener.onStepSelected(position);
                    }
                }
            }
        });

        TextView label = (TextView) stepLayout.findViewById(R.id.label);
        // Labels may be fewer than steps. Steps without a label have it GONE, so they take no
        // space.
        if (labels == null || position >= labels.length) {
            label.setVisibility(GONE);
        } else {
            label.setVisibility(VISIBLE);
            label.setText(labels[position]);
        }

        LayoutParams lp;
        // A negative padding gives every step weight 1, so they share the width equally. Otherwise
        // the width is fixed: a 40px circle with 10px padding gives 60px.
        if (stepPadding < 0) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            lp.gravity = Gravity.CENTER;
        } else {
            lp = new LayoutParams(circleSize + 2*stepPadding, LayoutParams.WRAP_CONTENT);
        }
        stepLayout.setLayoutParams(lp);

        this.addView(stepLayout);
        // stepViews must already hold at least stepsNum slots.
        stepViews[position] = stepLayout;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only count, current step and click flag are saved. Labels and padding come back from the
        // attributes.
        SavedState savedState = new SavedState(superState);
        savedState.stepsNum = this.stepsNum;
        savedState.currentStep = this.currentStep;
        savedState.isStepClickEnabled = this.isStepClickEnabled;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            stepsNum = savedState.stepsNum;
            if (stepsNum > 0 && (stepViews == null || stepViews.length < stepsNum)) {
                stepViews = new View[stepsNum];
            }
            currentStep = savedState.currentStep;
            isStepClickEnabled = savedState.isStepClickEnabled;
            // The steps are rebuilt so the restored count and current step take effect.
            rebuildSteps();
        }
    }

    /**
     * Set the step number.
     * @param stepsNum the steps number.
     */
    public void setStepsNumber(int stepsNum) {
        // With zero or a negative number no steps are built, and setCurrentStep returns early.
        this.stepsNum = stepsNum;
        // grow the step views array so every new step has a slot
        if (stepsNum > 0 && (stepViews == null || stepViews.length < stepsNum)) {
            stepViews = new View[stepsNum];
        }
        rebuildSteps();
    }

    /**
     * State saved to be restored when the view will be restored.
     */
    static class SavedState extends BaseSavedState {
        private int stepsNum;
        private int currentStep;
        private boolean isStepClickEnabled;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in the same order writeToParcel writes them.
         */
        private SavedState(Parcel in) {
            super(in);
            stepsNum = in.readInt();
            currentStep = in.readInt();
            isStepClickEnabled = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(stepsNum);
            out.writeInt(currentStep);
            // The boolean is stored as 1/0.
            out.writeInt(isStepClickEnabled ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }


    @Override
    public List getAccessibilityDescription() {

        // Falls back to a fixed string when there are no labels or the current step has none.
        String desc = labels != null && currentStep >= 0 && currentStep < labels.length ? (String)labels[currentStep] : getContext().getResources().getString(R.string.nessun_elemento_selezionato);

        ArrayList<String> descList = new ArrayList<>(1);
        descList.add(desc);

        return descList;
    }
}

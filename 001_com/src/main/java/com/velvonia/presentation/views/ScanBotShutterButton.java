/*
 * Builds a camera shutter control by inflating its layout and spinning two arc views in opposite
 * directions with linear rotation animators that repeat endlessly and start as soon as the view is
 * constructed. Taps on the inner container or on the view itself go to a single shutter listener,
 * but only while the clickEnabled gate is open. setClickable sets that gate and isClickable
 * reports it. setAnimationSpeed retimes both spins, and a speed of zero swaps the arcs for a
 * static full circle.
 */
package com.velvonia.presentation.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.velvonia.R;

public class ScanBotShutterButton extends LinearLayout {

    /**
     * A marker on speed ints that declares no members. The accepted values are the cases handled
     * in setAnimationSpeed.
     */
    public @interface AnimationSpeed {
    }

    private Context context;

    private View rootView;
    private View fullCircle;
    private View smallArc;
    private View bigArc;

    private View shatterContainer;

    private ObjectAnimator smallArcAnimator;
    private ObjectAnimator bigArcAnimator;

    /**
     * The default of 1500 ms matches the duration given to both animators in initViews, so calling
     * setAnimationSpeed(1500) first returns early without changing anything.
     */
    @AnimationSpeed
    private int animationSpeed = 1500;

    private OnClickListener shutterListener;

    private boolean clickEnabled;

    public ScanBotShutterButton(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ScanBotShutterButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ScanBotShutterButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_scanbot_camera_button, this);
        // Inflating with a parent returns that parent, so rootView is this view. This call
        // therefore goes through the overridden setClickable and opens the click gate.
        rootView.setClickable(true);

        fullCircle = rootView.findViewById(R.id.full_circle);
        smallArc = rootView.findViewById(R.id.small_arc);
        bigArc = rootView.findViewById(R.id.big_arc);
        shatterContainer = rootView.findViewById(R.id.shatter_layout_container);

        // The small arc turns 0 to 360 while the big arc turns 360 to 0, so the two spin against
        // each other.
        smallArcAnimator = ObjectAnimator.ofFloat(smallArc, "rotation", 0, 360);
        smallArcAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        smallArcAnimator.setRepeatMode(ObjectAnimator.RESTART);
        smallArcAnimator.setDuration(1500);
        smallArcAnimator.setInterpolator(new LinearInterpolator());

        bigArcAnimator = ObjectAnimator.ofFloat(bigArc, "rotation", 360, 0);
        bigArcAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        bigArcAnimator.setRepeatMode(ObjectAnimator.RESTART);
        bigArcAnimator.setDuration(1500);
        bigArcAnimator.setInterpolator(new LinearInterpolator());

        smallArcAnimator.start();
        bigArcAnimator.start();

        // findViewById returns null when the layout has no view with that id, so the container
        // listener is attached only if the view is found.
        if (shatterContainer != null) {
            shatterContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shutterListener != null && clickEnabled) {
                        shutterListener.onClick(v);
                    }
                }
            });
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shutterListener != null && clickEnabled) {
                    shutterListener.onClick(v);
                }
            }
        });
    }

    public void setAnimationSpeed(@AnimationSpeed int animationSpeed) {
        // Returning when the speed is unchanged avoids restarting animations that are already
        // running at that rate.
        if (bigArc == null || smallArc == null || this.animationSpeed == animationSpeed) {
            return;
        }
        // A value other than 0, 750 or 1500 matches no case and leaves the speed as it was, but
        // the visibility updates and restarts below still run. For example, going from 1500 to 750
        // makes each turn take 750 ms.
        switch (animationSpeed) {
            case 0:
                smallArcAnimator.setDuration(0);
                bigArcAnimator.setDuration(0);
                this.animationSpeed = 0;
                break;

            case 1500:
                smallArcAnimator.setDuration(1500);
                bigArcAnimator.setDuration(1500);
                this.animationSpeed = 1500;
                break;

            case 750:
                smallArcAnimator.setDuration(750);
                bigArcAnimator.setDuration(750);
                this.animationSpeed = 750;
                break;
        }
        // At speed 0 the full circle is shown and both arcs are hidden. Any other speed hides the
        // circle and shows the arcs.
        if (fullCircle != null) {
            fullCircle.setVisibility(this.animationSpeed == 0 ? View.VISIBLE : View.GONE);
        }

        bigArc.setVisibility(this.animationSpeed == 0 ? View.GONE : View.VISIBLE);
        smallArc.setVisibility(this.animationSpeed == 0 ? View.GONE : View.VISIBLE);

        smallArcAnimator.start();
        bigArcAnimator.start();
    }

    public void setShutterListener(OnClickListener shutterListener) {
        this.shutterListener = shutterListener;
    }

    @Override
    public boolean isClickable() {
        return clickEnabled;
    }

    /**
     * Updates the shutter gate and passes the value on to super.setClickable.
     */
    @Override
    public void setClickable(boolean clickEnabled) {
        // Both click listeners read this gate, so it stops forwarding even if a listener is set.
        this.clickEnabled = clickEnabled;
        super.setClickable(clickEnabled);
    }
}

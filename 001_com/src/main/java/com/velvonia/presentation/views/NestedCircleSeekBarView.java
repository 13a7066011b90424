/*
 * Combines two CircleSeekBarView rings, external and internal, from one inflated layout, and keeps
 * at most one of them selected. Touching a ring shows its label and marks it selected, while the
 * other ring's label is hidden and it is deselected. Each ring's magnetic callbacks are forwarded
 * to one optional NestedCircleBarViewCallback: a selected value goes to the matching PointReached
 * method, and a preview goes to the matching PointLeft method. Magnetic points must be set through
 * setMagneticPointList, which gives the external ring the caller's points and the internal ring a
 * fixed constant list.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.constants.CircleSeekBarConstants;

public class NestedCircleSeekBarView extends RelativeLayout {

    private static final String TAG = NestedCircleSeekBarView.class.getSimpleName();

    private CircleSeekBarView externalCircleSeekBarView;
    private CircleSeekBarView internalCircleSeekBarView;
    private NestedCircleBarViewCallback callback;

    public NestedCircleSeekBarView(Context context) {
        super(context);
        init();
    }

    public NestedCircleSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedCircleSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    protected void init() {
        LogUtils.logInfo(TAG, "init");
        // The layout must be inflated before the two findViewById calls, because both rings come
        // from it.
        inflate(getContext(), R.layout.nested_circle_seek_bar_view, this);
        externalCircleSeekBarView = (CircleSeekBarView) findViewById(R.id.external_circle_seek_bar_view);
        internalCircleSeekBarView = (CircleSeekBarView) findViewById(R.id.internal_circle_seek_bar_view);

        externalCircleSeekBarView.setOnCircleBarTouchCallback(new CircleSeekBarView.OnCircleBarTouchedCallback() {
            @Override
            public void onCircleBarTouched() {
                LogUtils.logInfo(TAG, "onCircleBarTouched");
                // The touched ring is selected and labelled first, then the other ring is cleared,
                // so only one ring stays active after a touch.
                externalCircleSeekBarView.showLabel();
                externalCircleSeekBarView.setCircleBarSelectedState(true);
                internalCircleSeekBarView.hideLabel();
                internalCircleSeekBarView.setCircleBarSelectedState(false);
            }
        });

        externalCircleSeekBarView.setOnMagneticCallback(new CircleSeekBarView.OnMagneticCallback() {
            @Override
            public void onMagneticValueSelected(int magneticValue) {
                // Each forward checks for null because the outer callback is optional and may be
                // set after init.
                if (callback != null) {
                    callback.onExternalMagneticPointReached(magneticValue);
                }
            }

            @Override
            public void onMagneticValuePreview(int magneticValue) {
                if (callback != null) {
                    // A preview on the external ring goes to onExternalMagneticPointLeft, not to a
                    // preview method.
                    callback.onExternalMagneticPointLeft(magneticValue);
                }
            }
        });

        internalCircleSeekBarView.setOnCircleBarTouchCallback(new CircleSeekBarView.OnCircleBarTouchedCallback() {
            @Override
            public void onCircleBarTouched() {
                // This mirrors the external handler with the roles swapped.
                LogUtils.logInfo(TAG, "onCircleBarTouched");
                internalCircleSeekBarView.showLabel();
                internalCircleSeekBarView.setCircleBarSelectedState(true);
                externalCircleSeekBarView.hideLabel();
                externalCircleSeekBarView.setCircleBarSelectedState(false);
            }
        });

        internalCircleSeekBarView.setOnMagneticCallback(new CircleSeekBarView.OnMagneticCallback() {
            @Override
            public void onMagneticValueSelected(int magneticValue) {
                if (callback != null) {
                    callback.onInternalMagneticPointReached(magneticValue);
                }
            }

            @Override
            public void onMagneticValuePreview(int magneticValue) {
                if (callback != null) {
                    // A preview on the internal ring goes to onInternalMagneticPointLeft.
                    callback.onInternalMagneticPointLeft(magneticValue);
                }
            }
        });
    }

    public CircleSeekBarView getExternalCircleSeekBarView() {
        LogUtils.logInfo(TAG, "getExternalCircleSeekBarView");
        return externalCircleSeekBarView;
    }

    public CircleSeekBarView getInternalCircleSeekBarView() {
        LogUtils.logInfo(TAG, "getInternalCircleSeekBarView");
        return internalCircleSeekBarView;
    }

    public void setNestedCircleBarViewCallback(NestedCircleBarViewCallback nestedCircleBarViewCallback) {
        callback = nestedCircleBarViewCallback;
    }

    public void setMagneticPointList(int[] externalPoints) {
        LogUtils.logInfo(TAG, "setMagneticPointList");
        // The same caller array is passed as both arguments for the external ring. The internal
        // ring ignores the argument, always gets the constant point list, and gets null as its
        // second argument.
        externalCircleSeekBarView.setMagneticPointList(externalPoints, externalPoints);
        internalCircleSeekBarView.setMagneticPointList(CircleSeekBarConstants.INTERNAL_MAGNETIC_POINTS, null);
    }

    public interface NestedCircleBarViewCallback {
        public void onExternalMagneticPointReached(int magneticValue);

        public void onInternalMagneticPointReached(int magneticValue);

        public void onExternalMagneticPointLeft(int magneticValue);

        public void onInternalMagneticPointLeft(int magneticValue);
    }

}

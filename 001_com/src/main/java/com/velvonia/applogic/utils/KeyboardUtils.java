/*
 * Reports soft keyboard visibility by comparing the root view's height with the activity content
 * view's height on every global layout, and converts dp to pixels for the thresholds.
 */
package com.velvonia.applogic.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtils {

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(final boolean keyboardVisible);
    }

    /**
     * The listener added by this method gets notified on each global layout whose height
     * difference shows the keyboard as clearly open or clearly closed.
     * @param activity the current activity.
     * @param listener the listener told if the keyboard is open.
     */
    public static void addKeyboardVisibilityListener(final Activity activity,
                                                     final KeyboardVisibilityListener listener) {
        final View contentView = activity.findViewById(android.R.id.content);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Starts at 0, so the first layout pass only records the height and never
                    // notifies.
                    private int previousContentHeight;

                    @Override
                    public void onGlobalLayout() {
                        // The part of the root view not covered by the content view, e.g. a root
                        // of 2000 px and content of 1300 px give 700 px.
                        final int contentHeight = contentView.getRootView().getHeight() -
                                contentView.getHeight();
                        final int currentContentHeight = contentView.getHeight();

                        if (previousContentHeight != 0) {
                            // Above 200 dp counts as shown and below 100 dp as hidden; a gap
                            // between the two thresholds sends no call, and either state is sent
                            // again on every later layout that meets it.
                            if (contentHeight > dpToPx(activity.getApplicationContext(), 200)) {
                                LogUtils.logInfo("KeyboardUtils", "KeyboardUtils: TRUE");
                                listener.onKeyboardVisibilityChanged(true);
                            } else if (contentHeight < dpToPx(activity.getApplicationContext(), 100)) {
                                LogUtils.logInfo("KeyboardUtils", "KeyboardUtils: FALSE");
                                listener.onKeyboardVisibilityChanged(false);
                            }
                        }
                        previousContentHeight = currentContentHeight;
                    }
                });
    }

    /**
     * Multiplies dp by the display density, e.g. 200 dp at density 2.0 gives 400 px.
     */
    public static float dpToPx(final Context context, final float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}

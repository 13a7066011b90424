/*
 * Turns pressing and holding a view into repeated clicks. It sends one click at once on touch
 * down, a first repeat after initialDelay ms, then one every repeatInterval ms. This stops when
 * the finger lifts, the gesture is cancelled or the view becomes disabled. For example, with 400
 * and 100, clicks land at about 0, 400, 500 and 600 ms.
 */
package com.velvonia.presentation.views.listener;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatListener implements View.OnTouchListener {

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds this
     * listener.
     */
    private Handler handler = new Handler();
    private View pressedView;

    private int initialDelay;
    private final int repeatInterval;
    private final View.OnClickListener clickListener;

    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (pressedView.isEnabled()) {
                // Rescheduling itself before each click keeps the chain going; a disabled view
                // ends it because nothing more is posted.
                handler.postDelayed(this, repeatInterval);
                clickListener.onClick(pressedView);
            }
        }
    };

    /**
     * @param initialDelay  The interval in millis that the user receives repeated events first.
     * @param repeatInterval The interval in millis in which repeated events are received once.
     * @param clickListener The OnClickListener, that will be called periodically.
     */
    public RepeatListener(int initialDelay,
                               int repeatInterval,
                               View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialDelay < 0 || repeatInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialDelay = initialDelay;
        this.repeatInterval = repeatInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any pending repeat so a new press never runs two chains. pressedView is
                // set before the delayed run can read it.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                pressedView = view;
                clickListener.onClick(view);
                view.setPressed(true);
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(repeatRunnable);
                view.setPressed(false);
                pressedView = null;
                return true;

            default:
                // Moves and other actions are not consumed.
                return false;
        }
    }
}

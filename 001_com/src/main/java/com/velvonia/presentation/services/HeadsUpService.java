/*
 * Shows a push notification as a heads-up banner drawn over other apps, then removes it. onCreate
 * inflates the banner, adds it at the top of the screen through the WindowManager and slides it
 * down once it has been laid out. onStartCommand fills in the message from the received push. The
 * banner slides back up when the close button is pressed or three seconds after it has appeared,
 * and the service then stops itself. A tap on the banner opens HomeActivity when the session is
 * still valid. onDestroy takes the banner off the screen.
 */
package com.velvonia.presentation.services;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.HomeActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HeadsUpService extends Service {
    private WindowManager windowManager;
    private View contentView;
    private TextView messageView;
    /**
     * True only while the slide-up animation in dismiss() is running, so that a press on the close
     * button during that animation does not start a second one.
     */
    private boolean dismissing;
    /**
     * Set only after addView succeeds, so onDestroy removes the view only when it was actually
     * added to the window.
     */
    private boolean attached;

    /**
     * The latest push received by onStartCommand, forwarded to HomeActivity when the banner is
     * tapped.
     */
    private PushNotification pushNotification;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onCreate has already run by this point, so messageView exists and a later push simply
        // replaces the text on the banner that is already showing.
        pushNotification = intent.getParcelableExtra("RECEIVED_PUSH");
        if (pushNotification != null) {
            messageView.setText(pushNotification.getNotification().getBody());
        }
        // If the process is killed, the system does not recreate the service, so a stale banner is
        // never shown again.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // No parent is given because the view's size and position come from the
        // WindowManager.LayoutParams built below.
        contentView = LayoutInflater.from(this).inflate(R.layout.notification_heads_up, null, false);

        TextView titleView = (TextView) contentView.findViewById(R.id.heads_up_title);
        TextView timestampView = (TextView) contentView.findViewById(R.id.heads_up_timestamp);
        messageView = (TextView) contentView.findViewById(R.id.heads_up_message);

        titleView.setText(R.string.app_name);
        timestampView.setText("ora");

        contentView.findViewById(R.id.heads_up_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissing) {
                    dismiss();
                }
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SessionDataManager.getInstance().isSessionExpired()) {
                    Intent intent = new Intent(v.getContext(), HomeActivity.class);
                    // NEW_TASK is required to start an activity from a Service context, and
                    // CLEAR_TOP with REORDER_TO_FRONT reuse a HomeActivity that is already
                    // running.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH",
                            pushNotification);
                    startActivity(intent);
                    // Stopping the service triggers onDestroy, which removes the banner from the
                    // window.
                    stopSelf();
                }
            }
        });

        // The banner is full width with a fixed height from resources. TYPE_PHONE places it above
        // other apps, and FLAG_NOT_FOCUSABLE leaves key input with the window behind it.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.heads_up_height),
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        layoutParams.gravity = Gravity.TOP;

        try {
            windowManager.addView(contentView, layoutParams);
            // If addView throws, the next line is skipped and attached stays false.
            attached = true;

            // Animate the view sliding down after it finishes measuring itself.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    // getHeight is only known after layout, which is why this runs in a posted
                    // Runnable. With a height of 200 px the view moves from -200 (just above the
                    // top of the screen) to 0 over 700 ms at a constant speed.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, (float) contentView.getHeight() * -1, 0);
                    animator.setDuration(700);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Automatically dismiss three seconds after the animation completes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // This call does not check dismissing, unlike the close
                                    // button.
                                    dismiss();
                                }
                            }, 3000);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
            });
        } catch (final Exception e) {
            // Any failure to add the overlay, such as the permission to draw over other apps being
            // denied, is only logged, and the service keeps running without a banner.
            LogUtils.logDebugWithError("HeadsUp", "Missing Permission?", e);
        }
    }

    private void dismiss() {
        // This mirrors the entrance animation, moving from 0 back to minus the view height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0, (float) contentView.getHeight() * -1);
        animator.setDuration(700);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                dismissing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                // The service stops only after the banner has fully left the screen, so onDestroy
                // removes a view that is already out of sight.
                stopSelf();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismissing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with Calligraphy so that the views inflated from this
        // service pick up its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared before removeView, so a repeated call does not try to remove the
        // same view again.
        if (contentView != null && attached) {
            attached = false;
            windowManager.removeView(contentView);
        }
    }
}

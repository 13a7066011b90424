/*
 * Shows one of two looping loaders chosen by its arguments: scaling dots with a sending or paying
 * message, or a row of bars pulsing in height. A single Handler posts one scale animation per view
 * at staggered delays and then posts a restart that replays the cycle. onResume re-reads the
 * arguments and starts a fresh cycle. onPause removes every pending callback. stopAnimation clears
 * the callbacks and pops the back stack.
 */
package com.velvonia.presentation.fragment.jiffypay;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velvonia.R;

public class JIffyLoaderFragment extends Fragment {

    public static final String TAG = JIffyLoaderFragment.class.getSimpleName();

    /**
     * Set from the arguments in onResume and also read by the posted runnables, which use it to
     * pick the dot or bar animation.
     */
    private boolean showPaymentConfirmation;

    private boolean isP2bPayment;

    /**
     * Created lazily by the first animateView call. The start methods call restartAnimation only
     * after their animateView calls, so the handler already exists by then.
     */
    private Handler handler;
    private Runnable pendingAnimation;

    /**
     * Stores both flags in the arguments Bundle so they survive fragment recreation.
     */
    public static JIffyLoaderFragment newInstance(boolean showPaymentConfirmation, boolean isP2bPayment) {
        JIffyLoaderFragment fragment = new JIffyLoaderFragment();
        Bundle args = new Bundle();

        args.putBoolean("SHOW_PAYMENT_CONFIRMATION_LOADER", showPaymentConfirmation);
        args.putBoolean("IS_P2B_PAYMENT", isP2bPayment);

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jiffy_loader, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume. A missing key defaults to false, which selects the bar loader.
        showPaymentConfirmation = getArguments().getBoolean("SHOW_PAYMENT_CONFIRMATION_LOADER", false);
        isP2bPayment = getArguments().getBoolean("IS_P2B_PAYMENT", false);

        if (showPaymentConfirmation) {
            getView().findViewById(R.id.loader_payment_confirmation).setVisibility(View.VISIBLE);

            // A P2B payment shows the payment-in-progress text; any other payment shows the
            // sending-in-progress text.
            String loadingMessage = isP2bPayment ? getString(R.string.pagamento_in_corso) : getString(R.string.invio_in_corso);

            ((TextView) getView().findViewById(R.id.jiffy_loader_textview)).setText(loadingMessage);

            startPaymentAnimation();
        } else {
            getView().findViewById(R.id.loader_receiving_ultrasound).setVisibility(View.VISIBLE);

            startReceivingAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (handler != null) {
            // Removing all messages cancels both the per-view runnables and the pending restart,
            // which stops the loop while paused.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void startReceivingAnimation() {
        View view = getView();
        if (view != null) {
            // Twenty bars fire 100 ms apart, so bar n starts at n×100 ms and the last at 2000 ms.
            // The restart at 3000 ms leaves a 1000 ms pause before the next cycle's first bar
            // fires at 3100 ms.
            animateView(view.findViewById(R.id.rect1_iv), 100);
            animateView(view.findViewById(R.id.rect2_iv), 200);
            animateView(view.findViewById(R.id.rect3_iv), 300);
            animateView(view.findViewById(R.id.rect4_iv), 400);
            animateView(view.findViewById(R.id.rect5_iv), 500);
            animateView(view.findViewById(R.id.rect6_iv), 600);
            animateView(view.findViewById(R.id.rect7_iv), 700);
            animateView(view.findViewById(R.id.rect8_iv), 800);
            animateView(view.findViewById(R.id.rect9_iv), 900);
            animateView(view.findViewById(R.id.rect10_iv), 1000);
            animateView(view.findViewById(R.id.rect11_iv), 1100);
            animateView(view.findViewById(R.id.rect12_iv), 1200);
            animateView(view.findViewById(R.id.rect13_iv), 1300);
            animateView(view.findViewById(R.id.rect14_iv), 1400);
            animateView(view.findViewById(R.id.rect15_iv), 1500);
            animateView(view.findViewById(R.id.rect16_iv), 1600);
            animateView(view.findViewById(R.id.rect17_iv), 1700);
            animateView(view.findViewById(R.id.rect18_iv), 1800);
            animateView(view.findViewById(R.id.rect19_iv), 1900);
            animateView(view.findViewById(R.id.rect20_iv), 2000);

            restartAnimation(3000);
        }
    }

    private void startPaymentAnimation() {
        View view = getView();
        if (view != null) {
            // Seven dots fire 200 ms apart, the last at 1400 ms. The restart at 1500 ms makes the
            // next first dot fire at 1700 ms, 300 ms after the last one.
            animateView(view.findViewById(R.id.dot1_iv), 200);
            animateView(view.findViewById(R.id.dot2_iv), 400);
            animateView(view.findViewById(R.id.dot3_iv), 600);
            animateView(view.findViewById(R.id.dot4_iv), 800);
            animateView(view.findViewById(R.id.dot5_iv), 1000);
            animateView(view.findViewById(R.id.dot6_iv), 1200);
            animateView(view.findViewById(R.id.dot7_iv), 1400);

            restartAnimation(1500);
        }
    }

    private void restartAnimation(final int waitTime) {
        // The loop reschedules itself indefinitely. It ends once its callbacks are removed from
        // handler, or once getView returns null, because the start methods then skip the restart.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(showPaymentConfirmation){
                    startPaymentAnimation();
                } else {
                    startReceivingAnimation();
                }
            }
        }, waitTime);
    }

    private void animateView(final View view, final int delay) {
        // Each call replaces pendingAnimation, so that field only ever holds the most recently
        // posted runnable. All runnables share the one handler.
        if (handler == null) {
            handler = new Handler();
        }
        pendingAnimation = new Runnable() {
            @Override
            public void run() {
                // Skips the animation when the fragment is no longer attached, since loading the
                // animation needs the activity.
                if (getActivity() != null) {
                    if (showPaymentConfirmation) {
                        // Dots use scale_animation, while bars below use scale_height_animation.
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_animation);
                        view.startAnimation(animation);
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_height_animation);
                        view.startAnimation(animation);
                    }

                }
            }
        };
        handler.postDelayed(pendingAnimation, delay);
    }

    public void stopAnimation() {
        // Clears every pending runnable before removing the fragment. popBackStackImmediate then
        // pops the top back stack entry synchronously.
        handler.removeCallbacksAndMessages(null);
        getFragmentManager().popBackStackImmediate();
    }
}

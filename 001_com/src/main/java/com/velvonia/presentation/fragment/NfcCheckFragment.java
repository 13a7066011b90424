/*
 * Extends CheckFragment with GenOtpFromPinPresenter and swaps the layout's check_progress view for
 * an unclosable progress indicator at the same child position. The replacement starts hidden and
 * swallows every touch. It holds a circular progress bar that runs an indeterminate animation.
 * showProgress and hideProgress toggle it on the UI thread. The factory stores the "ShowPin" flag
 * and the optional target fragment for the base class.
 */
package com.velvonia.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.presenters.sicurezza.GenOtpFromPinPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.views.progress_view.CircleProgressBar;
import com.velvonia.presentation.views.progress_view.ProgressStartPoint;

@WithPresenter(presenterClass = GenOtpFromPinPresenter.class)
public class NfcCheckFragment extends CheckFragment {
    public final static String logTag = NfcCheckFragment.class.getSimpleName();

    private CircleProgressBar progressBar;
    private View progressView2 = null;

    /**
     * Same as newInstanceWithTarget with no target fragment.
     */
    public static NfcCheckFragment newInstance(boolean canShowPin) {
        return newInstanceWithTarget(null, canShowPin);
    }

    public static NfcCheckFragment newInstanceWithTarget(Fragment targetFragment, boolean canShowPin) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ShowPin", canShowPin);
        NfcCheckFragment checkFragment = new NfcCheckFragment();
        if (null != targetFragment) {
            // Uses request code 0, and is set only when a target is given.
            checkFragment.setTargetFragment(targetFragment, 0);
        }
        checkFragment.setArguments(bundle);
        return checkFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_check, container, false);
        progressView2 = result.findViewById(R.id.check_progress);
        // If the layout has no check_progress view, nothing is replaced, and both progress methods
        // then change nothing.
        if (null != progressView2) {
            ViewGroup p = (ViewGroup) progressView2.getParent();
            // Reinserting at the old index keeps the view's position and drawing order among its
            // siblings. Inflating with the parent but attachToRoot false gives the new view that
            // parent's layout params without adding it twice.
            int idx = p.indexOfChild(progressView2);
            p.removeView(progressView2);
            progressView2 = inflater.inflate(R.layout.unclosable_progress_indicator, p, false);
            progressView2.setVisibility(View.GONE);
            p.addView(progressView2, idx);
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != progressView2) {
            // swallow touches so the content below cannot be used while the progress is shown
            progressView2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // The bar exists only inside the replacement indicator, so it is null whenever
            // check_progress was missing.
            progressBar = (CircleProgressBar) progressView2.findViewById(R.id.circle_progress_bar);
            progressBar.setProgressIndeterminateAnimation(1500);
        }
    }

    @Override
    public void hideProgress() {
        LogUtils.logInfo(logTag, "hideProgressBar");
        // runOnUiThread runs the body at once when already on the UI thread and posts it
        // otherwise, so callers on any thread can hide the indicator.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != progressView2) {
                    progressView2.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showProgress() {
        LogUtils.logInfo(logTag, "showProgressBar");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != progressView2) {
                    progressView2.setVisibility(View.VISIBLE);
                    // Moves the bar's start point to the bottom each time the indicator is shown.
                    if(null != progressBar)
                        progressBar.setStartPositionInDegrees(ProgressStartPoint.BOTTOM);
                }
            }
        });
    }

    @Override
    @NonNull
    protected View.OnClickListener cancelClickListener() {
        return super.cancelClickListener();
    }
}

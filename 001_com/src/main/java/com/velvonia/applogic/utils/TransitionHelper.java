package com.velvonia.applogic.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.velvonia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the shared-element pairs and activity options used when starting activities.
 */
public class TransitionHelper {

    /**
     * Build a list of transition pair
     * @param activity the owner activity
     * @param statusBar true to add the statusBar, false to exclude
     * @param pairs an optional array of not null pairs
     * @return the array of pairs to animate
     */
    public static Pair<View, String>[] getTransitionPairs(@NonNull Activity activity,
                                                          boolean statusBar,
                                                          @Nullable Pair... pairs) {

        // The system bar backgrounds are included as pairs so they are not redrawn during the
        // scene transition.
        View decor = activity.getWindow().getDecorView();
        View statusBarView = statusBar ? decor.findViewById(android.R.id.statusBarBackground) : null;
        // Navigation bar background. It is always looked up, whatever the statusBar flag says.
        View actionBar = decor.findViewById(android.R.id.navigationBarBackground);

        // Result order is status bar, then navigation bar, then the caller's pairs.
        List<Pair> result = new ArrayList<>(3);

        // A window without one of these views just yields fewer pairs.
        addViewIfNotNull(statusBarView, result);
        addViewIfNotNull(actionBar, result);

        if (pairs != null) {
            // a single null pair is treated as no pairs
            if (pairs.length != 1 || pairs[0] != null) {
                result.addAll(Arrays.asList(pairs));
            }
        }

        return result.toArray(new Pair[result.size()]);
    }

    private static void addViewIfNotNull(View view, List<Pair> pairs) {
        if (view != null) {
            pairs.add(new Pair<>(view, ViewCompat.getTransitionName(view)));
        }
    }

    /**
     * Get default option for transition
     * @param activity the owner activity
     * @return the options for the default transition
     */
    @NonNull
    public static ActivityOptionsCompat makeDefaultOptions(Activity activity) {
        return makeOptions(activity, R.anim.slide_in_from_bottom);
    }

    /**
     * Get the option for this transition
     * @param activity the owner activity
     * @param lolipopAnim the enter animation used up to API 23
     * @return a scene transition above API 23, the custom animation otherwise
     */
    @NonNull
    public static ActivityOptionsCompat makeOptions(Activity activity, int lolipopAnim) {
        // Scene transitions only on API 24 and above. The custom animation passes 0 as the exit
        // animation, so the calling activity gets no exit animation.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M ?
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, getTransitionPairs(activity, true)) :
                ActivityOptionsCompat.makeCustomAnimation(activity, lolipopAnim, 0);
    }




}

/*
 * Static helpers that run fragment transactions on a given container with fixed custom animations.
 * The push and present methods look up the fragment now in the container and hide it rather than
 * remove it. They then add the new fragment on top, so popping the back stack shows the hidden
 * fragment again with its state intact. The replace method instead removes what the container
 * holds. Push slides in from the right while the outgoing fragment holds briefly; present slides
 * in from the bottom.
 */
package com.velvonia.presentation.fragment;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvonia.R;

public class FragmentTransitionHelper {

    /**
     * Push fragment destra - sinistra
     */
    public static void pushFragment(FragmentManager fragmentManager, Fragment fragmentToLoad, @IdRes int container) {

        // c'era già un fragment visibile?
        Fragment fragmentOld = findCurrentFragment(fragmentManager, fragmentToLoad, container);
        // The looked-up fragment is null when the container is empty, and then nothing is hidden.
        pushFragmentHidingCurrent(fragmentOld, fragmentManager, fragmentToLoad, container);
    }

    public static void pushFragmentHidingCurrent(Fragment fragmentOld, FragmentManager fragmentManager, Fragment fragmentToLoad, @IdRes int container) {
        // Animations are enter, exit, pop-enter and pop-exit. Pop-enter 0 means the hidden
        // fragment reappears without animation when this entry is popped, while the added one
        // slides out to the right.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.hold_short_time, 0, R.anim.slide_out_to_right);
        if (fragmentOld != null) {
            fragmentTransaction.hide(fragmentOld);
        }
        // The back stack entry has no name, so it is undone by a normal pop, not by popping to a
        // name.
        fragmentTransaction.add(container, fragmentToLoad).addToBackStack(null).commit();
    }

    public static void pushFragmentWithTag(FragmentManager fragmentManager, Fragment fragmentToLoad, @IdRes int container, String tag) {
        // c'era già un fragment visibile?
        Fragment fragmentOld = findCurrentFragment(fragmentManager, fragmentToLoad, container);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.hold_short_time, 0, R.anim.slide_out_to_right);
        if (fragmentOld != null) {
            fragmentTransaction.hide(fragmentOld);
        }
        // The tag lets callers find this fragment later with findFragmentByTag; otherwise this
        // matches pushFragmentHidingCurrent.
        fragmentTransaction.add(container, fragmentToLoad, tag).addToBackStack(null).commit();
    }

    public static void pushFragmentWithTagAndBackStack(FragmentManager fragmentManager, Fragment fragmentToLoad, @IdRes int container, String tag, String backStackName) {
        Fragment fragmentOld = findCurrentFragment(fragmentManager, fragmentToLoad, container);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.hold_short_time, 0, R.anim.slide_out_to_right);
        if (fragmentOld != null) {
            fragmentTransaction.hide(fragmentOld);
        }
        // A null or empty name skips the back stack, so Back does not undo this transaction and
        // the old fragment stays hidden under the new one.
        if (backStackName == null || backStackName.isEmpty()) {
            fragmentTransaction.add(container, fragmentToLoad, tag).commit();
        } else {
            fragmentTransaction.add(container, fragmentToLoad, tag).addToBackStack(backStackName).commit();
        }
    }

    public static void replaceFragmentWithTag(FragmentManager fragmentManager, Fragment fragmentToLoad, @IdRes int container, String tag) {

        // replace removes the fragments added to the container before adding this one.
        // commitAllowingStateLoss lets the commit run after the activity saved its state instead
        // of throwing, but the change is lost if that saved state is later restored.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.hold_short_time, 0, R.anim.slide_out_to_right)
                .replace(container, fragmentToLoad, tag).addToBackStack(null).commitAllowingStateLoss();
    }

    @Nullable
    private static Fragment findCurrentFragment(FragmentManager fragmentManager, Fragment fragmentToLoad, @IdRes int container) {
        return fragmentManager.findFragmentById(container);
    }

    /**
     * Push fragment buttom - on top con slide down out
     */
    public static void presentFragment(FragmentManager fragmentManager, Fragment fragmentToLoad, @IdRes int container) {
        presentFragmentWithExit(fragmentManager, fragmentToLoad, container, true);
    }

    public static void presentFragmentWithExit(FragmentManager fragmentManager, Fragment fragmentToLoad, @IdRes int container, boolean withExit) {
        Fragment fragmentOld = findCurrentFragment(fragmentManager, fragmentToLoad, container);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.hold_short_time, 0, withExit ? R.anim.slide_out_to_bottom : 0);
        if (fragmentOld != null) {
            fragmentTransaction.hide(fragmentOld);
        }
        fragmentTransaction.add(container, fragmentToLoad).addToBackStack(null).commit();
    }
}

package com.velvonia.library.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A Presenter managed lifecycle by  {@link PresenterHelperActivity}, {@link PresenterHelperFragment} or
 * {@link PresenterHelperDialogFragment}.
 * Override callback methods for appropriate actions. Do not hold references to activities or
 * fragments to avoid potential leaks. Maintain references to views as a {@link BaseView}, in order
 * to prevent unwanted references to the activities or fragments which hosts them.
 */
public interface Presenter {

    /**
     * Attach presenter to its view.
     *
     * @param baseView : View to attach.
     */
    void attachView(BaseView baseView);

    /**
     * Runs whenever the UI element to which this presenter is bound resumes.
     */
    void onResume();

    /**
     * Runs whenever the UI element to which this presenter is bound pauses.
     */
    void onPause();

    /**
     * Save the state of the presenter. Called when the UI element to which this presenter is
     * bound saves its instance state.
     *
     * @param outState Bundle in which to save the state.
     */
    void saveState(@NonNull PresenterBundle outState);

    /**
     * Restore the state of the presenter from the bundle previously filled by
     * {@link #saveState(PresenterBundle)}.
     *
     * @param savedState Bundle with saved state, or null if none was saved.
     */
    void restoreState(@Nullable PresenterBundle savedState);

    /**
     * Runs whenever a UI element to which this presenter was bound is destroyed without having
     * saved its state.
     */
    void onDestroy();
}

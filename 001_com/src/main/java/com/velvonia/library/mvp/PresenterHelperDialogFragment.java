/*
 * Dialog base class that gets its presenter from the shared cache under a time-based tag and
 * drives it through the dialog's lifecycle via a delegate. The tag is saved in the instance state
 * and read back on re-creation, so the same cached presenter is found again. Presenter state is
 * restored once the view exists and is saved alongside the tag.
 */
package com.velvonia.library.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base class for implementing MVP pattern.
 */
public abstract class PresenterHelperDialogFragment extends DialogFragment implements BaseView {

    private Presenter presenter;
    private PresenterDelegate<Presenter> presenterDelegate;
    /**
     * Cache tag taken from the creation time in milliseconds; it is read back from the saved-state
     * key so that a re-created dialog keeps the same tag.
     */
    private String birthDate;

    private PresenterCache cache = PresenterCache.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBirthDate(savedInstanceState);
        presenter = cache.attachPresenter(this,birthDate);
        // The delegate is built even when the presenter is null, which happens when the subclass
        // lacks the WithPresenter annotation; later calls check the presenter first.
        presenterDelegate = new PresenterDelegate<Presenter>(presenter);
    }

    private void initBirthDate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null)
            birthDate = String.valueOf(System.currentTimeMillis());
        else
            birthDate = savedInstanceState.getString("BIRTHDATE_DIALOG_FRAGMENT_TAG");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenterDelegate.restoreState(savedInstanceState, this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after every activity creation and passes null when no presenter was attached.
        onPresenterReady(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenterDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenterDelegate.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("BIRTHDATE_DIALOG_FRAGMENT_TAG",birthDate);
        if (presenter != null) {
            presenterDelegate.saveState(outState, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenterDelegate.destroy(cache, this);
        }
    }

    protected abstract void onPresenterReady(Presenter presenter);
}

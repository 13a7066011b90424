/*
 * Gets its presenter from the shared cache in onCreate under a tag that is kept across
 * re-creation. It restores presenter state and signals readiness once the view exists, and
 * forwards resume, pause, save and destroy through a delegate.
 */
package com.velvonia.library.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Random;

/**
 * Base class for implementing MVP pattern.
 */
public abstract class PresenterHelperFragment extends Fragment implements BaseView {

    private Presenter presenter;
    private PresenterDelegate<Presenter> presenterDelegate;
    private String birthDate;

    private PresenterCache cache = PresenterCache.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        presenter = cache.attachPresenter(this,birthDate);
        presenterDelegate = new PresenterDelegate<Presenter>(presenter);
    }

    private void restoreState(@Nullable Bundle savedInstanceState) {
        // A new tag is the current milliseconds plus a random long. The sum wraps on overflow, so
        // the tag may be negative; for example, 1000 + (-400) gives "600". On re-creation the
        // saved tag is read back, so the cache returns the same presenter.
        if (savedInstanceState == null) {
            //Tag made of the current time plus a random offset
            birthDate = String.valueOf(System.currentTimeMillis()+(new Random()).nextLong());
        } else
            birthDate = savedInstanceState.getString("BIRTHDATE_FRAGMENT_TAG");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenterDelegate.restoreState(savedInstanceState, this);
        }
        // Called even without a presenter, so subclasses must accept null.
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
        // The tag is written before the presenter state, and both go into the same outState.
        outState.putString("BIRTHDATE_FRAGMENT_TAG",birthDate);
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

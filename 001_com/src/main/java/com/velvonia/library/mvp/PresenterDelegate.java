/*
 * Forwards host lifecycle events to one presenter and stores its state in the host Bundle, keyed
 * by the host's simple class name. Once state has been saved since the last resume, the presenter
 * counts as surviving re-creation, so destroy leaves it cached and alive. Otherwise destroy
 * removes it from the cache and calls its onDestroy.
 */
package com.velvonia.library.mvp;

import android.os.Bundle;

/**
 * Internal Delegate for Presenters.
 */
public class PresenterDelegate<T extends Presenter> {

    private T presenter;
    private boolean stateSaved;

    public PresenterDelegate(T presenter) {
        this.presenter = presenter;
    }

    public <K extends BaseView> void restoreState(Bundle viewState, K target) {
        PresenterBundle bundle = PresenterBundleUtils.load(viewState, target.getClass().getSimpleName());
        presenter.restoreState(bundle);
    }

    public void onResume() {
        presenter.onResume();
        stateSaved = false;
    }

    public void onPause() {
        presenter.onPause();
    }

    public <K extends BaseView> void saveState(Bundle viewState, K target) {
        stateSaved = true;
        PresenterBundle bundle = new PresenterBundle();
        presenter.saveState(bundle);
        PresenterBundleUtils.save(viewState, bundle, target.getClass().getSimpleName());
    }

    public <K extends BaseView> void destroy(PresenterCache cache, K target) {
        if (!stateSaved) {
            cache.removePresenter(presenter);
            presenter.onDestroy();
        }
    }
}

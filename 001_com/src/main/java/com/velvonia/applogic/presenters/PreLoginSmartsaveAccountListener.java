/*
 * Handles the answer to a Smartsave account request for PreLoginImpostazioniPresenter. A
 * ResponseGetAccountForSmartsave goes to showSmartsaveAccount and an ErrorNetwork goes to
 * showNetworkError, each after hideLoading. Each handler unregisters from the presenter's
 * eventBus, drops the result once the presenter is destroyed, and queues it with runWhenResumed
 * while the presenter is paused.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.smartsave.getAccountForSmartsave.ResponseGetAccountForSmartsave;

import hugo.weaving.DebugLog;

class PreLoginSmartsaveAccountListener extends BusNetworkListener {
    /**
     * Null after construction; it must be set before an event is delivered, because both handlers
     * read the presenter's eventBus and view through it.
     */
    PreLoginImpostazioniPresenter presenter;

    @DebugLog
    public void onEventMainThread(final ResponseGetAccountForSmartsave response) {
        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.preLoginView.hideLoading();
                presenter.preLoginView.showSmartsaveAccount(response);
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.preLoginView.hideLoading();
                        presenter.preLoginView.showSmartsaveAccount(response);
                    }
                });
            }

        }

    }

    public void onEventMainThread(final ErrorNetwork network) {
        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.preLoginView.hideLoading();
                presenter.preLoginView.showNetworkError(network);
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.preLoginView.hideLoading();
                        presenter.preLoginView.showNetworkError(network);
                    }
                });
            }

        }

    }

    /**
     * Both BusNetworkListener arguments are null, so the presenter link exists only once the
     * presenter field has been assigned.
     */
    protected PreLoginSmartsaveAccountListener() {
        super(null, null);
    }
}

/*
 * Handles both outcomes of a Jiffy simulation request for PreLoginImpostazioniPresenter. A
 * ResponseAttivazioneJiffySimulNetwork goes to showJiffySimulation and an ErrorNetwork goes to
 * showNetworkError, each after hideLoading. Each handler unregisters from the presenter's
 * eventBus, drops the result once the presenter is destroyed, and defers it with runWhenResumed
 * while the presenter is paused.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;

import hugo.weaving.DebugLog;

class PreLoginJiffySimulationListener extends BusNetworkListener {
    /**
     * Null after construction; it must be assigned before any event arrives, since every handler
     * dereferences it.
     */
    PreLoginImpostazioniPresenter presenter;

    @DebugLog
    public void onEventMainThread(final ResponseAttivazioneJiffySimulNetwork response) {
        presenter.eventBus.unregister(this);
        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.preLoginView.hideLoading();
                presenter.preLoginView.showJiffySimulation(response);
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.preLoginView.hideLoading();
                        presenter.preLoginView.showJiffySimulation(response);
                    }
                });
            }
        }
    }

    public void onEventMainThread(final ErrorNetwork error) {
        presenter.eventBus.unregister(this);
        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.preLoginView.hideLoading();
                presenter.preLoginView.showNetworkError(error);
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.preLoginView.hideLoading();
                        presenter.preLoginView.showNetworkError(error);
                    }
                });
            }
        }
    }

    /**
     * Passes null for both BusNetworkListener arguments, so the handlers reach the presenter only
     * through the presenter field.
     */
    protected PreLoginJiffySimulationListener() {
        super(null, null);
    }
}

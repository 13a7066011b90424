/*
 * Passes a balances response from the event bus to the JiffyDestinatarioPresenter view, and acts
 * only once, because the balances event and the error event both unregister it from the
 * presenter's bus. A result that arrives after the presenter is destroyed is dropped, and one that
 * arrives while it is paused is deferred with runWhenResumed.
 */
package com.velvonia.applogic.presenters.jiffy;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.getSaldi.ErrorGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;

class BalancesListener extends BusNetworkListener {

    /**
     * Must be assigned before any event arrives, because both handlers dereference it straight
     * away.
     */
    JiffyDestinatarioPresenter presenter;

    public void onEventMainThread(final ResponseGetSaldi response) {
        LogUtils.logInfo("JiffyDestinatarioPresenter", "ResponseGetSaldi received");
        presenter.eventBus.unregister(this);
        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.view.showBalances(response);
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.view.showBalances(response);
                    }
                });
            }
        }
    }

    /**
     * Errors are only logged here, and the view is not told about them.
     */
    public void onEventMainThread(ErrorGetSaldi error) {
        LogUtils.logInfo("JiffyDestinatarioPresenter", "ErrorGetSaldi - errorNetwork: " + error.getError()
                + " - exitCode: " + error.getExitCode());
        presenter.eventBus.unregister(this);
    }

    protected BalancesListener() {
        super(null, null);
    }

}

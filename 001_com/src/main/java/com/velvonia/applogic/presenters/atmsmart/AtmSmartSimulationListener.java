package com.velvonia.applogic.presenters.atmsmart;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getInfoATM.ErrorGetInfoATMSimulation;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMSimulation;

/**
 * Listener for the ATM simulation result and its errors. The constructor passes nulls to the
 * superclass, and presenter is expected to be set before events arrive.
 */
class AtmSmartSimulationListener extends BusNetworkListener {
    AtmSmartPresenter presenter;

    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseGetInfoATMSimulation response) {
        presenter.eventBus.unregister(this);

        LogUtils.logInfo("Cardless", "AtmSmartPresenter - onEventMainThread()");

        // With no response or no attached view, nothing is shown.
        if (response == null || presenter.view == null)
            return;
        presenter.view.showProgress();
        presenter.view.showSimulationInfo(response.getPayload());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final ErrorGetInfoATMSimulation error) {
        presenter.eventBus.unregister(this);

        LogUtils.logInfo("Cardless", "AtmSmartPresenter - onEventMainThread() with an ErrorGetInfoATMSimulation");

        // A destroyed presenter drops the error. A resumed one shows it at once. Otherwise it
        // waits for the presenter to resume.
        if (presenter.isDestroyed())
            return;
        if (presenter.isResumed()) {
            presenter.view.showProgress();
            presenter.view.showError(error);
            return;
        }

        presenter.runWhenResumed(new Runnable() {
            @Override
            public void run() {
                presenter.view.showProgress();
                presenter.view.showError(error);
            }
        });
    }

    /**
     * Network errors go to showError rather than showSimulationError, with the same lifecycle
     * handling.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final ErrorNetwork error) {
        presenter.eventBus.unregister(this);

        LogUtils.logInfo("Cardless", "AtmSmartPresenter - onEventMainThread() with an ErrorGetInfoATMSimulation");

        if (presenter.isDestroyed())
            return;
        if (presenter.isResumed()) {
            presenter.view.showProgress();
            presenter.view.showError(error);
            return;
        }

        presenter.runWhenResumed(new Runnable() {
            @Override
            public void run() {
                presenter.view.showProgress();
                presenter.view.showError(error);
            }
        });
    }

    protected AtmSmartSimulationListener() {
        super(null, null);
    }
}

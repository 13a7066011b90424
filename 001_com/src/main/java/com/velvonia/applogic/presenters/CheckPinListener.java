/*
 * Listens on the event bus for a PIN check result. Either handler unregisters the listener, hides
 * the presenter's loading indicator, then shows the PIN error or runs the stored runnable on the
 * UI thread. The presenter and runnable fields must be set before a result arrives.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checkpin.ResponseCheckPin;

class CheckPinListener extends BusNetworkListener {
    NumeriUtiliPresenter presenter;
    Runnable runnable;
    protected CheckPinListener() {
        super(null, null);
    }

    public void onEventMainThread(ErrorCheckPin error) {
        presenter.eventBus.unregister(this);
        presenter.numeriUtiliView.hideLoading();
        presenter.numeriUtiliView.showPinError(error);
    }

    public void onEventMainThread(ResponseCheckPin response) {
        presenter.eventBus.unregister(this);
        presenter.numeriUtiliView.hideLoading();
        presenter.numeriUtiliView.runOnUiThread(runnable);
    }

}

/*
 * Handles the account-balance reply for the ATM smart withdrawal-amount screen through its owning
 * presenter. A success shows the balance payload on the presenter's view, and an error only
 * updates the loading state. Both handlers first unregister this listener from the presenter's
 * bus.
 */
package com.velvonia.applogic.presenters.atmsmart;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.getAccountBalance.ErrorGetAccountBalance;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalancePayload;

class AtmSmartImportoPrelievoBalanceListener extends BusNetworkListener {

    /**
     * Must be assigned before any event arrives, because both handlers reach the bus and the view
     * through it.
     */
    AtmSmartImportoPrelievoPresenter presenter;

    public void onEventMainThread(ResponseGetAccountBalance successResponse) {
        LogUtils.logInfo("Cardless", "AtmSmartImportoPrelievoPresenter - onEventMainThread() - ResponseConfermaOperazioneATMSimulation");

        presenter.eventBus.unregister(this);

        if (successResponse != null && presenter.view != null) {
            ResponseGetAccountBalancePayload payload = successResponse.getPayload();
            presenter.view.showBalance(payload);

        }
    }

    public void onEventMainThread(ErrorGetAccountBalance event) {
        presenter.eventBus.unregister(this);
        presenter.view.showLoading();
        presenter.view.hideLoading();
    }

    /**
     * Passes no presenter or bus to BusNetworkListener, so the presenter field is the only link
     * these handlers use.
     */
    protected AtmSmartImportoPrelievoBalanceListener() {
        super(null, null);
    }
}

/*
 * Bus listener that delivers moneybox rules to a MoneyBoxNewTargetPresenter: on the rules response
 * it unregisters and forwards the result through showMoneyboxRules, and on a network error it
 * closes the screen.
 */
package com.velvonia.applogic.presenters.moneybox;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;

class MoneyBoxRulesListener extends BusNetworkListener{
    /**
     * Must be set before any event arrives, because every handler dereferences it for the bus, the
     * state checks and the view.
     */
    MoneyBoxNewTargetPresenter presenter;

    public void onEventMainThread(ResponseGetMoneyboxRules result) {
        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {

            presenter.showMoneyboxRules(result, !presenter.isResumed());
        }
    }

    public void onEventMainThread(ErrorNetwork errorNetwork) {
        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {

        if (errorNetwork != null && !StringUtils.isBlank(errorNetwork.getError())) {
            presenter.newTargetView.closeScreen();
        } else {
            presenter.newTargetView.closeScreen();
        }
    } }

    protected MoneyBoxRulesListener() {
        super(null, null);
    }
}

/*
 * Handles the elenco-viste network response on the main thread: it stops listening after the first
 * response and, unless the presenter is destroyed, hides the loading indicator and caches the
 * payload array in the session. This work runs at once when the presenter is resumed; otherwise it
 * is queued with runWhenResumed.
 */
package com.velvonia.applogic.presenters.investimenti;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoViste;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.session.SessionDataManager;

class ElencoVisteListener extends BusNetworkListener {

    InvestimentiListPresenter presenter;


    protected ElencoVisteListener() {
        super(null,null);
    }

    public void onEventMainThread(final ResponseElencoViste response) {
        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {

            Runnable later = new Runnable() {
                @Override
                public void run() {
                    presenter.view.hideLoading();

                    if (response != null && response.getPayload() != null) {
                        ResponseElencoVistePayload[] viste = response.getPayload();

                        // The key, leading space included, must match exactly the one read by
                        // InvestimentiListPresenter.getElencoViste2, or the cached views will not
                        // be found.
                        SessionDataManager.getInstance().putCached(" ELENCO_VISTE_MOBILE_FOR_PATRIMONIO", viste);
                    }
                }
            };

            if (presenter.isResumed()) {
                later.run();
            } else {
                presenter.runWhenResumed(later);
            }

        }
    }

}

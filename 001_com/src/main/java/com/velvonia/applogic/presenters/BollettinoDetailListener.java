/*
 * Receives the answer to a bollettino detail request from the event bus and hands it to the
 * presenter's view. Both handlers unregister this listener from the presenter's eventBus before
 * acting. They reach eventBus and riepilogoView through the presenter field, which must be set
 * before any event arrives.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.dettaglioBollettino.ResponseDettaglioBollettinoNetwork;
import com.velvonia.model.networking.services.dettaglioBollettino.ResponseDettaglioBollettinoPayload;
import com.velvonia.model.networking.services.getDetailsRevocable.ErrorGetDettagliBollettino;

class BollettinoDetailListener extends BusNetworkListener {
    RevocheRiepilogoPresenter presenter;

    public void onEventMainThread(ResponseDettaglioBollettinoNetwork networkResponse) {
        presenter.eventBus.unregister(this);
        LogUtils.logInfo("REVOCHE", "ricevuti dettagli bollettino !");
        // A null response, or a view that is not attached yet, ends the handler with nothing
        // shown.
        if (networkResponse == null || presenter.riepilogoView == null) return;
        ResponseDettaglioBollettinoPayload payload = networkResponse.getPayload();
        presenter.riepilogoView.showBollettinoDetail(payload);
    }

    public void onEventMainThread(ErrorGetDettagliBollettino errorGetDettagliBollettino) {
        presenter.eventBus.unregister(this);
        // The error string is matched case-sensitively. "SESSION_DELETED" shows retry and
        // "SESSION_EXPIRED" passes the error to showNetworkError. Any other string, a null string
        // or a null event only hides the loading.
        if (errorGetDettagliBollettino != null && errorGetDettagliBollettino.getError() != null && errorGetDettagliBollettino.getError().equals("SESSION_DELETED"))
            presenter.riepilogoView.showRetry();
        else if (errorGetDettagliBollettino != null && errorGetDettagliBollettino.getError() != null && errorGetDettagliBollettino.getError().equals("SESSION_EXPIRED"))
            presenter.riepilogoView.showNetworkError(errorGetDettagliBollettino);
        else
            presenter.riepilogoView.hideLoading();
    }

    protected BollettinoDetailListener() {
        super(null, null);
    }
}

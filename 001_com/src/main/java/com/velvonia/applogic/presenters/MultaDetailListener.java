/*
 * Receives the answer to a multa detail request from the event bus and forwards its payload to
 * showMultePaymentDetail on the presenter's view. Each handler first unregisters this listener,
 * then acts on the event. The presenter field supplies eventBus and riepilogoView and must be set
 * before an event is delivered.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.getDetailsRevocable.ErrorGetDettagliMulta;
import com.velvonia.model.networking.services.multePaymentDetail.ResponseMultePaymentDetailNetwork;
import com.velvonia.model.networking.services.multePaymentDetail.ResponseMultePaymentDetailPayload;

class MultaDetailListener extends BusNetworkListener {
    RevocheRiepilogoPresenter presenter;

    public void onEventMainThread(ResponseMultePaymentDetailNetwork networkResponse) {
        presenter.eventBus.unregister(this);
        LogUtils.logInfo("REVOCHE", "ricevuti dettagli multa!");
        // Returns without a view call when either the response or the attached view is null.
        if (networkResponse == null || presenter.riepilogoView == null) return;
        ResponseMultePaymentDetailPayload payload = networkResponse.getPayload();
        presenter.riepilogoView.showMultePaymentDetail(payload);
    }

    public void onEventMainThread(ErrorGetDettagliMulta errorGetDettagliMulta) {
        presenter.eventBus.unregister(this);
        // Routes by the exact error string: "SESSION_DELETED" calls showRetry, "SESSION_EXPIRED"
        // calls showNetworkError with the error, and everything else, null included, calls
        // hideLoading.
        if (errorGetDettagliMulta != null && errorGetDettagliMulta.getError() != null && errorGetDettagliMulta.getError().equals("SESSION_DELETED"))
            presenter.riepilogoView.showRetry();
        else if (errorGetDettagliMulta != null && errorGetDettagliMulta.getError() != null && errorGetDettagliMulta.getError().equals("SESSION_EXPIRED"))
            presenter.riepilogoView.showNetworkError(errorGetDettagliMulta);
        else
            presenter.riepilogoView.hideLoading();
    }

    protected MultaDetailListener() {
        super(null, null);
    }
}

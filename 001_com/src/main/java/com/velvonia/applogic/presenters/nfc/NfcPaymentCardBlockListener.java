/*
 * Event-bus listener for the card-block-list call. A reply unregisters it and passes the list,
 * with operationType, to the presenter's view, while an error only unregisters it. Its superclass
 * gets null for both arguments, so the caller sets presenter and registers it.
 */
package com.velvonia.applogic.presenters.nfc;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoSelezioneCartaFragment;

class NfcPaymentCardBlockListener extends BusNetworkListener {

    NfcPaymentPresenter presenter;
    NfcPagamentoSelezioneCartaFragment.OperationType operationType;

    public void onEventMainThread(ErrorGetListCardBlock response) {
        presenter.eventBus.unregister(this);
    }

    public void onEventMainThread(ResponseGetListCardBlock response) {
        presenter.eventBus.unregister(this);
        presenter.view.showCardBlockList(response, operationType);
    }

    protected NfcPaymentCardBlockListener() {
        super(null, null);
    }


}

/*
 * Declares the contract for cancelling a single Jiffy payment. The listener takes the Payment with
 * a Context, and the view shows a loading state and the cancel response as a
 * ResponseAnnullaPagamentoJiffyNetwork.
 */
package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.ResponseAnnullaPagamentoJiffyNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;

public interface JiffyDettaglioOperazioneContracts {

    interface View extends BaseView {

        void showLoading();

        void showCancelResult(ResponseAnnullaPagamentoJiffyNetwork response);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void cancelPayment(Context context, Payment payment);
    }

}

/*
 * Lets a presenter return an amount and cancel an operation from a RequestAnnullaOperazioneATM
 * payload, while its view shows loading and an account balance payload.
 */
package com.velvonia.applogic.contracts.atmsmart;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalancePayload;

public interface AtmSmartImportoPrelievoContracts {

    interface View extends BaseView {
        void showLoading();
        void hideLoading();
        void showBalance(ResponseGetAccountBalancePayload payload);
    }

    interface ActionListener extends InterfaceBusPresenter {
        /**
         * Returns the amount as a String and needs a Context to build it.
         */
        String getAmount(Context context);
        void cancelOperation(RequestAnnullaOperazioneATM requestPayload, Context context);
    }
}

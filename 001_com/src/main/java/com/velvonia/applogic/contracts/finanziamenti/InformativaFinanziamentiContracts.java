/*
 * Pairs a loan information view with a presenter whose only method, loadLoanSummary, takes no
 * arguments. The view receives loan detail and portfolio responses, each with a fragment tag and a
 * loading flag. It also handles progress and messages and provides a Context.
 */
package com.velvonia.applogic.contracts.finanziamenti;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.dettaglioPrestito.ResponseDettaglioPrestito;
import com.velvonia.model.networking.services.getPortafoglio.ResponseGetPortafoglioNetwork;

public interface InformativaFinanziamentiContracts {

    interface ActionsListener extends InterfaceBusPresenter {
        void loadLoanSummary();
    }

    interface View extends BaseView {
        void showLoanDetail(ResponseDettaglioPrestito responseDettaglioPrestito, String fragmentTag, boolean loading);
        void showPortfolio(ResponseGetPortafoglioNetwork responseGetPortafoglioNetwork, String fragmentTag, boolean loading);
        void onNoRapportiAvailable();
        void showProgress();
        void showInfoMessage(String message);
        void hideProgress();
        Context getContext();
    }
}

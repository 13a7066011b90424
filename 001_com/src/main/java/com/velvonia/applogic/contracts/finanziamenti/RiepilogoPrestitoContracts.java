/*
 * Declares a loan summary view that shows a drawdown, a title from a document type, messages and
 * two kinds of ErrorNetwork failure, and supplies a Context. Its presenter adds nothing to
 * InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts.finanziamenti;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Tiraggio;
import com.velvonia.model.networking.services.ErrorNetwork;

public interface RiepilogoPrestitoContracts {

    interface View extends BaseView {
        void showDrawdown(Tiraggio tiraggio);

        void showSummaryMessage(String message);

        void showSummaryFailure(ErrorNetwork input);

        void showSummaryNetworkError(ErrorNetwork errorNetwork);

        void showSummaryTitle(String docType);
        void onSummaryUnavailable();

        Context getContext();
    }

    interface ActionsListener extends InterfaceBusPresenter {

    }
}
